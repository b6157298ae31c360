package app.gallery3

/**
 * What the music picker offers: tracks only, sound effects only, or both. Passed by name in
 * parcels and as a Serializable in bundles; pickers fall back to TRACK.
 */
enum class MusicSourceType {
    TRACK,
    EFFECT,
    ALL
}
