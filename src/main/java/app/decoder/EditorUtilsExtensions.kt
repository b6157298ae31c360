@file:JvmName("EditorUtilsExtensions")

package app.decoder

import effects2.TimelineItem

/** The extension form in which the effects editor calls EditorUtils.compactTimelineIndices. */
fun List<TimelineItem>.compactTimelineIndices(): List<TimelineItem> =
    EditorUtils.compactTimelineIndices(this)

/** The extension form in which the effects editor calls EditorUtils.resetEffectTiming. */
fun TimelineItem.resetEffectTiming(): TimelineItem = EditorUtils.resetEffectTiming(this)
