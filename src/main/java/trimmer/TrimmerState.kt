/*
 * An editor state naming the single record being trimmed.
 */
package trimmer

import app.parcel.base.VideoRecordRange

data class TrimmerState(
    val recordToTrim: VideoRecordRange
) : EditorState() {

    override fun toString(): String = "Trimmer(recordToTrim=$recordToTrim)"
}
