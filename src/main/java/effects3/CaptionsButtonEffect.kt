/*
 * A timeline item for a captions button that is always editable and attached to the timeline, with
 * its end and stable id taken from its own fields.
 */
package effects3

import android.os.ParcelUuid
import effects2.TimelineItem

/**
 * Placeholder effect used to show a "Captions" button on the timeline.
 */
data class CaptionsButtonEffect(
        override val uuid: ParcelUuid,
        override val effectDurationMs: Long,
        override val startOnTimelineMs: Long,
        override val timelineIndex: Int,
        val sourceTitle: String
) :
        TimelineItem {
    override val editable: Boolean get() = true
    override val attachToTimeline: Boolean get() = true
    /**
     * The end is derived rather than stored: a start of 2000 and a duration of 3000 give 5000.
     */
    override val endTotalMs: Long get() = startOnTimelineMs + effectDurationMs
    override val stableUuid: ParcelUuid get() = uuid
}
