package trimmer

import app.gallery3.TrackData
import app.parcel.base.VideoRecordRange
import app.effects7.Dimensions
import app.stories.ConsumableValue

/**
 * The trimmer's host (its parent fragment or activity): told when the gallery gave no videos, given
 * the trimmed clips with their track when trimming succeeds, handed the trimmer's errors, and asked to show its
 * alerts (leaving the trimmer asks whether to keep the clips as a draft).
 */
interface ActionCallback {
    fun onVideosEmpty()

    fun onVideoTrimmingSuccess(videoRecordRanges: List<VideoRecordRange>, trackData: TrackData?)

    fun onTrimmerError(error: ConsumableValue<Any>)

    fun onShowDialog(dialog: Dimensions)
}
