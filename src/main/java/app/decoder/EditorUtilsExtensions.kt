@file:JvmName("EditorUtilsExtensions")

package app.decoder

import effects2.TimelineItem
import effects2.VisualTimedEffect

/** The extension form in which the effects editor calls EditorUtils.compactTimelineIndices. */
fun List<TimelineItem>.compactTimelineIndices(): List<TimelineItem> =
    EditorUtils.compactTimelineIndices(this)

/** The extension form in which the effects editor calls EditorUtils.resetEffectTiming. */
fun TimelineItem.resetEffectTiming(): TimelineItem = EditorUtils.resetEffectTiming(this)

/**
 * resetEffectTiming's branch for a visual effect, as its object effects' branches copy theirs: a new effect with
 * the base's current positions and the same stable uuid (VisualTimedEffect.copy), retain reset to false.
 */
fun VisualTimedEffect.reset(): VisualTimedEffect = copy()
