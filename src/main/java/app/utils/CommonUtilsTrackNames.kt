package app.utils

import app.parcel.base.VideoRecordRange
import app.video.TrackUtils

// CommonUtils hands TrackUtils the timelines that it receives untyped (List<*>); their entries are
// the clips, VideoRecordRange, as TrackUtils reads them.

@Suppress("UNCHECKED_CAST")
internal fun TrackUtils.sumDuration(tracks: List<*>, applyEffects: Boolean): Long =
    sumDuration(tracks as List<VideoRecordRange>, applyEffects)

@Suppress("UNCHECKED_CAST")
internal fun TrackUtils.sumDurationBeforeUuid(tracks: List<*>, uuid: android.os.ParcelUuid, applyEffects: Boolean): Long =
    sumDurationBeforeUuid(tracks as List<VideoRecordRange>, uuid, applyEffects)

@Suppress("UNCHECKED_CAST")
internal fun TrackUtils.indexOfTrack(tracks: List<*>, track: VideoRecordRange): Int =
    indexOfTrack(tracks as List<VideoRecordRange>, track)
