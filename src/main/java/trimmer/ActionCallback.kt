package trimmer

import app.gallery3.TrackData
import app.parcel.base.VideoRecordRange
import app.stories.ConsumableValue

/**
 * The trimmer's host (its parent fragment or activity): told when the gallery gave no videos, given
 * the trimmed clips with their track when trimming succeeds, and handed the trimmer's errors.
 */
interface ActionCallback {
    fun onVideosEmpty()

    fun onVideoTrimmingSuccess(videoRecordRanges: List<VideoRecordRange>, trackData: TrackData?)

    fun onTrimmerError(error: ConsumableValue<Any>)
}
