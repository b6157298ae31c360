package effects3

import android.os.ParcelUuid
import effects2.TimelineItem

/**
 * Placeholder effect used to show an "Add audio" button on the timeline.
 */
data class AddAudioButtonEffect(
        override val uuid: ParcelUuid,
        override val effectDurationMs: Long,
        override val startOnTimelineMs: Long,
        override val timelineIndex: Int = 0,
        val sourceTitle: String
) :
        TimelineItem {
    override val editable: Boolean get() = true
    override val attachToTimeline: Boolean get() = true
    /**
     * End is start plus duration, so an effect starting at 2000 ms that lasts 500 ms ends at 2500
     * ms.
     */
    override val endTotalMs: Long get() = startOnTimelineMs + effectDurationMs
    override val stableUuid: ParcelUuid get() = uuid
}
