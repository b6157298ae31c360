package effects2

import android.os.ParcelUuid

/**
 * Visual representation of the timeline entity.
 */
interface TimelineItem {
    val attachToTimeline: Boolean

    val editable: Boolean

    /**
     * Entity duration in milliseconds.
     */
    val effectDurationMs: Long

    /**
     * Effect end position on timeline in milliseconds.
     */
    val endTotalMs: Long

    val stableUuid: ParcelUuid

    /**
     * Effect start position on timeline in milliseconds.
     */
    val startOnTimelineMs: Long

    val timelineIndex: Int

    /**
     * In TimelineEffect this wraps the placed effect's UUID, unlike stableUuid, which each
     * subclass supplies.
     */
    val uuid: ParcelUuid
}
