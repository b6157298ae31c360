package app.editor

/** What the editor view's progress shows: the project loading, or the video being saved. */
enum class OverlayMode { LOADING, SAVING }
