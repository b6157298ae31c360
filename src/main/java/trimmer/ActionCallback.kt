package trimmer

import app.gallery3.TrackData
import app.parcel.base.VideoRecordRange

/**
 * The trimmer's host (its parent fragment or activity): told when the gallery gave no videos, and
 * given the trimmed clips with their track when trimming succeeds.
 */
interface ActionCallback {
    fun onVideosEmpty()

    fun onVideoTrimmingSuccess(videoRecordRanges: List<VideoRecordRange>, trackData: TrackData?)
}
