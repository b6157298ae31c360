/*
 * Value carrying the trimmer's setup. By their names, the total and minimum item durations and the
 * screen scale are in microseconds, and the available duration and position range are in
 * milliseconds. It also holds the thumbnail count, the source Uri and lastImageReminderPart.
 * Equality, hash and text form cover all eight fields, so a change to any one of them gives an
 * unequal value.
 */
package app.editor9

import android.net.Uri
import android.util.Range

class TrimmerParams(
    val totalVideoDurationMicroSec: Long,
    val minItemDurationMicroSec: Long,
    val totalThumbsCount: Int,
    val availableDurationMs: Long,
    val videoPositionRangeMs: Range<Long>,
    val durationScreenScaleMicroSec: Long,
    val videoSourceUri: Uri,
    val lastImageReminderPart: Double,
) {
    /**
     * lastImageReminderPart is compared with Double.compareTo, so NaN equals NaN and 0.0 differs
     * from -0.0, in step with Double.hashCode.
     */
    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is TrimmerParams) return false
        return totalVideoDurationMicroSec == other.totalVideoDurationMicroSec
            && minItemDurationMicroSec == other.minItemDurationMicroSec
            && totalThumbsCount == other.totalThumbsCount
            && availableDurationMs == other.availableDurationMs
            && videoPositionRangeMs == other.videoPositionRangeMs
            && durationScreenScaleMicroSec == other.durationScreenScaleMicroSec
            && videoSourceUri == other.videoSourceUri
            && lastImageReminderPart.compareTo(other.lastImageReminderPart) == 0
    }

    /**
     * Uses the same field order as equals, multiplying by 31 at each step; Int overflow simply
     * wraps.
     */
    override fun hashCode(): Int {
        var hc = totalVideoDurationMicroSec.hashCode()
        hc = hc * 31 + minItemDurationMicroSec.hashCode()
        hc = hc * 31 + totalThumbsCount
        hc = hc * 31 + availableDurationMs.hashCode()
        hc = hc * 31 + videoPositionRangeMs.hashCode()
        hc = hc * 31 + durationScreenScaleMicroSec.hashCode()
        hc = hc * 31 + videoSourceUri.hashCode()
        hc = hc * 31 + lastImageReminderPart.hashCode()
        return hc
    }

    override fun toString(): String =
        "TrimmerParams(totalVideoDurationMicroSec=$totalVideoDurationMicroSec, " +
            "minItemDurationMicroSec=$minItemDurationMicroSec, " +
            "totalThumbsCount=$totalThumbsCount, " +
            "availableDurationMs=$availableDurationMs, " +
            "videoPositionRangeMs=$videoPositionRangeMs, " +
            "durationScreenScaleMicroSec=$durationScreenScaleMicroSec, " +
            "videoSourceUri=$videoSourceUri, " +
            "lastImageReminderPart=$lastImageReminderPart" +
            ")"
}
