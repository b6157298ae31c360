/*
 * Converts lengths across a sequence of SpeedTimedEffect windows on the timeline. Effects whose
 * endWindow or endTime is Integer.MAX_VALUE are skipped. computeDuration spends a budget of output
 * time starting at fromMs and returns how much timeline it covers. computeAmount goes the other
 * way and turns a timeline span into output time. In both, time outside the effects counts at 1x,
 * and whatever budget is left after the effects is added 1:1.
 */
package app.video;

import java.util.Iterator;

import kotlin.ranges.RangesKt;

import effects2.SpeedTimedEffect;
import effects2.TimedItem;

import app.effects7.Fraction;

public abstract class RangeUtils {
    static {
        new Fraction(1000L, 1L);
    }

    public static final long computeDuration(Iterable items, long remaining, long fromMs) {
        items.getClass();
        TimedItem previous = null;
        long result = 0L;
        for (SpeedTimedEffect effect : (Iterable<SpeedTimedEffect>) items) {
            // Effects that end before fromMs are skipped as well.
            if (effect.endWindow == Integer.MAX_VALUE || effect.endTime == Integer.MAX_VALUE || fromMs > effect.endTotal) {
                continue;
            }
            long start = Math.max(effect.startTotal, fromMs);
            // The gap before this effect is measured from the previous effect's end, or from
            // fromMs for the first one, and is clamped to [0, remaining].
            long gap = RangesKt.coerceIn(previous == null ? start - fromMs : start - Math.max(previous.endTotal, fromMs), 0L, remaining);
            long withGap = result + gap;
            long left = remaining - gap;
            long length = effect.endTotal - start;
            float lengthF = length;
            float scaledLength = lengthF / effect.getSpeed();
            float leftF = left;
            // Example: speed 2, 4000 timeline ms left in the effect and 1000 output ms left. The
            // scaled length is 2000 > 1000, so 2 × 1000 = 2000 timeline ms are added and the
            // budget runs out.
            if (scaledLength > leftF) {
                result = withGap + (long) (effect.getSpeed() * leftF);
                remaining = 0L;
            } else {
                result = withGap + length;
                remaining = left - (long) (lengthF / effect.getSpeed());
            }
            if (remaining == 0L) {
                break;
            }
            previous = effect;
        }
        return result + remaining;
    }

    /**
     * Where a timeline position falls in the output: the timeline before it under the stack's speed effects counts at
     * their speed, the rest at 1x (computeAmount from 0). The voice recorder maps both ends of a recording through it,
     * so that their difference is the recorded (real-time) length.
     */
    public static long adjustPosition(Iterable stack, long positionMs) {
        return computeAmount(stack, positionMs, 0L, true, 0);
    }

    // bit 2 of mask resets fromMs to 0, bit 4 forces applySpeed
    public static long computeAmount(Iterable items, long duration, long fromMs, boolean applySpeed, int mask) {
        if ((mask & 2) != 0) {
            fromMs = 0L;
        }
        boolean useSpeed = (mask & 4) != 0 ? true : applySpeed;
        items.getClass();
        Iterator iterator = items.iterator();
        long remaining = duration;
        long result = 0L;
        while (iterator.hasNext()) {
            SpeedTimedEffect effect = (SpeedTimedEffect) iterator.next();
            if (effect.endWindow == Integer.MAX_VALUE || effect.endTime == Integer.MAX_VALUE) {
                continue;
            }
            long start = Math.max(fromMs, effect.startTotal);
            // The overlap of [fromMs, fromMs + duration] with [start, endTotal]. Example: 6000 ms
            // from 0 against [2000, 6000] at speed 2 gives 4000 → 2000, leaving 2000, so the
            // result is 4000.
            long overlap = Math.min(fromMs + duration, effect.endTotal) - start;
            if (overlap <= 0L) {
                continue;
            }
            // The scaled overlap is truncated toward zero by the long cast.
            result += (long) (overlap / (useSpeed ? effect.getSpeed() : 1.0F));
            remaining -= overlap;
            if (remaining == 0L) {
                break;
            }
        }
        return result + remaining;
    }
}
