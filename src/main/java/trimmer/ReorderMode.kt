package trimmer

import app.parcel.base.VideoRecordRange

/**
 * The clips are being reordered, starting from clip; the preview shows them without transitions.
 */
data class ReorderMode(val clip: VideoRecordRange) : EditorState()
