package effectutils

import effects2.TimelineItem

/** One line for the editor's logs: the item's class, stable uuid, track and span in ms. */
fun TimelineItem.describe(): String =
    "${javaClass.simpleName}(uuid=${stableUuid.uuid}, track=$timelineIndex, " +
        "start=$startOnTimelineMs, duration=$effectDurationMs)"


/**
 * Checks the timeline that the effects manager is about to publish (EditorEffectsManager.applyEffectList): every item
 * stands on a track (index 0 or more) with a start and a duration that are not negative. A broken item is reported
 * (ErrorReporter logs it, with the item's description) and kept, as the manager publishes what it was given.
 */
fun List<TimelineItem>.checkTimeline() {
    for (item in this) {
        if (item.timelineIndex < 0 || item.startOnTimelineMs < 0 || item.effectDurationMs < 0) {
            app.crypto.legacy.ErrorReporter.report("Broken timeline item: ${item.describe()}")
        }
    }
}
