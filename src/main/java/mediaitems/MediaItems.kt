package mediaitems

import app.audio2.MediaItem
import app.parcel.base.VideoRangeList
import mapping.RecordMapper

/**
 * The records that the camera hands to the trimmer or the editor at once, as the list their arguments carry
 * (EXTRA_VIDEO_LIST): each record's video range.
 */
fun MediaItems(items: List<MediaItem>): VideoRangeList = VideoRangeList(items.map { RecordMapper.toMediaItem(it) })
