package effectutils

import effects2.TimelineItem

/** One line for the editor's logs: the item's class, stable uuid, track and span in ms. */
fun TimelineItem.describe(): String =
    "${javaClass.simpleName}(uuid=${stableUuid.uuid}, track=$timelineIndex, " +
        "start=$startOnTimelineMs, duration=$effectDurationMs)"

