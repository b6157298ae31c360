package app.effects6

/**
 * The player's state as its listeners see it: idle before a source plays, loading while it
 * buffers, playing (alone or along with an effect preview), paused, or finished at the end.
 */
enum class PlaybackState {
    IDLE,
    LOADING,
    PLAYING,
    PLAYING_ALONG_WITH_EFFECT,
    PAUSED,
    FINISHED
}
