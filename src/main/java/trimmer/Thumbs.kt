/*
 * An editor state that carries the selected video range; being a data class, two states with equal
 * ranges compare equal.
 */
package trimmer

import app.parcel.base.VideoRecordRange as VideoRange

data class Thumbs(val selectedRange: VideoRange) : EditorState()
