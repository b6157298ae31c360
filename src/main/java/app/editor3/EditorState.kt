package app.editor3

/**
 * The player state that the editors follow: playing, paused, or held while the user drags the
 * timeline.
 */
enum class EditorState {
    PLAYING,
    PAUSED,
    USER_TRACKING_TIMELINE
}
