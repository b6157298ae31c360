package timeline

import app.effects.transition.TransitionData
import app.parcel.base.VideoRecordRange

/**
 * The trimmer's timeline: its clips in order, the transitions between neighbours, whether the
 * clips changed, and the offset the player seeks to once it has the clips.
 */
data class TimelineData(
    val clips: List<VideoRecordRange>,
    val transitions: List<TransitionData>,
    val hasStateChanged: Boolean = true,
    val seekOffset: Long = 0L,
) {
    /** The clips, as the trimmer's event handler reads them. */
    val videos: List<VideoRecordRange> get() = clips
}
