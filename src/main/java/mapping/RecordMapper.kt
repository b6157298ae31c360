package mapping

import app.audio2.MediaItem
import app.parcel.base.VideoRecordRange
import app.video.toTrack

/**
 * A camera record as the creation flow's screens take it (CameraFragment hands the records on): the video range
 * that the editor's and the trimmer's timelines hold.
 */
object RecordMapper {

    @JvmStatic
    fun toMediaItem(record: MediaItem): VideoRecordRange = record as? VideoRecordRange ?: record.toTrack()
}
