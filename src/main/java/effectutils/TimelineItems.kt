package effectutils

import effects2.TimelineItem

/** One line for the editor's logs: the item's class, stable uuid, track and span in ms. */
fun TimelineItem.describe(): String =
    "${javaClass.simpleName}(uuid=${stableUuid.uuid}, track=$timelineIndex, " +
        "start=$startOnTimelineMs, duration=$effectDurationMs)"

/** How many tracks the items take: the highest track index plus one, 0 for no items. */
fun List<TimelineItem>.trackCount(): Int = (maxOfOrNull { it.timelineIndex } ?: -1) + 1
