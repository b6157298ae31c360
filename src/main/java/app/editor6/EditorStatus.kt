package app.editor6

/**
 * The first-version editor's status, which the fragment's overlay follows: a loading or saving
 * indicator, and leaving the screen on CLOSED.
 */
enum class EditorStatus {
    IDLE,
    LOADING,
    LOADED,
    PREPARING,
    PREPARED,
    SAVING,
    SAVED,
    CLOSED
}
