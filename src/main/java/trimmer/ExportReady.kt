package trimmer

import app.gallery3.TrackData
import app.parcel.base.VideoRecordRange

/**
 * The timeline is saved: its clips and the music picked for it (null when none) go on to export.
 */
data class ExportReady(val clips: List<VideoRecordRange>, val music: TrackData?)
