package camera

import app.parcel.base.VideoRecordRange
import app.torridex.SessionEditor

/**
 * The camera's records, kept as the session's editor videos (saveEditorVideos) as the camera opens the editor on
 * them (selection.SelectionHolder).
 */
internal fun SessionEditor.setItems(items: List<VideoRecordRange>) = saveEditorVideos(items)
