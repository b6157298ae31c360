@file:JvmName("SpeedDurations")

package frames

import app.video.RangeUtils
import effects2.Effects
import effects2.SpeedTimedEffect

/**
 * How long [durationMs] of timeline from [fromMs] lasts in the output: spans under a speed effect
 * count at its speed when [isTimelineAmount], the rest at 1x.
 */
fun Iterable<SpeedTimedEffect>.calculateDurationUntil(
    durationMs: Long,
    fromMs: Long = 0L,
    isTimelineAmount: Boolean = true
): Long = RangeUtils.computeAmount(this, durationMs, fromMs, isTimelineAmount, 0)

fun Effects.calculateDurationUntil(durationMs: Long, fromMs: Long = 0L): Long =
    speedStack.calculateDurationUntil(durationMs, fromMs)
