/*
 * Holds trim limits (longest and shortest video, shortest item) plus durationRange, the
 * shortest-to-longest video range built once at construction and compared in equals.
 */
package app.editor9

import android.util.Range

internal class TrimRule(
    val maxVideoDurationMs: Long,
    val minVideoDurationMs: Long,
    val minItemDurationMs: Long,
) {
    /**
     * android.util.Range throws IllegalArgumentException when the lower bound exceeds the upper,
     * so a rule with min 5000 and max 3000 cannot be created.
     */
    val durationRange: Range<Long> = Range(minVideoDurationMs, maxVideoDurationMs)

    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is TrimRule) return false
        return maxVideoDurationMs == other.maxVideoDurationMs
            && minVideoDurationMs == other.minVideoDurationMs
            && minItemDurationMs == other.minItemDurationMs
            && durationRange == other.durationRange
    }

    override fun hashCode(): Int {
        var hc = maxVideoDurationMs.hashCode()
        hc = hc * 31 + minVideoDurationMs.hashCode()
        hc = hc * 31 + minItemDurationMs.hashCode()
        hc = hc * 31 + durationRange.hashCode()
        return hc
    }

    override fun toString(): String =
        "TrimRule(maxVideoDurationMs=$maxVideoDurationMs, minVideoDurationMs=$minVideoDurationMs, " +
            "minItemDurationMs=$minItemDurationMs, durationRange=$durationRange)"
}
