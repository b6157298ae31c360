package app.gallery3

/** Which kind of audio the music browser offers: tracks, sound effects, or both. */
enum class MusicSourceType {
    TRACK,
    EFFECT,
    ALL
}
