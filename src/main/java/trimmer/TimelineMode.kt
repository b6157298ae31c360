package trimmer

/**
 * The whole timeline is shown. position is the playhead offset into the selected clip to return
 * to; canChangeAspect tells whether more than one aspect is offered.
 */
data class TimelineMode(
    val position: Long = 0L,
    val canChangeAspect: Boolean = false,
) : EditorState()
