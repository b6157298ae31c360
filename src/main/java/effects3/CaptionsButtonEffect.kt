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
    override fun getEditable(): Boolean = true
    override fun getAttachToTimeline(): Boolean = true
    override fun getEndTotalMs(): Long = startOnTimelineMs + effectDurationMs
    /**
     * The stable uuid is the constructor uuid, so copies with changed timing or index keep the
     * same identity.
     */
    override fun getStableUuid(): ParcelUuid = uuid
}
