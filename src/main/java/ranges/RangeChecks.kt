package ranges

import app.parcel.base.VideoRecordRange
import app.video.TrackUtils

/**
 * The check that the timeline's selected-clip range passes before the video container stores it
 * (EditorActionHandler kind 16): TrackUtils.checkTrack, the same check that the timeline's clip
 * selection runs (EditorTimelineCallbacks.selectEffect).
 */
object RangeChecks {
    @JvmStatic
    fun check(range: VideoRecordRange) = TrackUtils.checkTrack(range)
}
