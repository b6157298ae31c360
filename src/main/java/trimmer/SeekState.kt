package trimmer

/**
 * The timeline is shown for seeking; showSeekControls tells whether its seek controls show too.
 */
data class SeekState(val showSeekControls: Boolean) : EditorState()
