package trimmer

import model.VideoRange

/**
 * Trimmer state that carries the currently selected video range.
 */
data class Thumbs(val selectedRange: VideoRange) : EditorState()
