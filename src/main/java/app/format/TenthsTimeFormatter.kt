/*
 * Formats a duration as H:MM:SS or M:SS, with an optional tenths digit. Rounded tenths carry
 * through seconds, minutes and hours, and hours wrap at 24.
 */
package app.format

import app.gallery3.DurationFormatter
import java.util.Locale
import kotlin.math.roundToLong

class TenthsTimeFormatter(val withTenths: Boolean) : DurationFormatter {
    override fun format(durationMillis: Long, locale: Locale): String {
        // Rounding carries even when withTenths is false, so 59,960 ms prints "1:00".
        var frac = ((durationMillis % 1000) / 100f).roundToLong()
        var carrySec = 0
        if (frac == 10L) {
            frac = 0
            carrySec = 1
        }
        var sec = (durationMillis / 1000) % 60 + carrySec
        val carry = if (sec >= 60) {
            sec %= 60
            1
        } else 0
        var min = (durationMillis / 60000) % 60 + carry
        val carry2 = if (min == 60L) {
            min %= 60
            1
        } else 0
        val hr = (durationMillis / 3600000) + carry2
        val finalHr = hr % 24
        return if (finalHr != 0L) {
            if (withTenths) String.format("%d:%02d:%02d.%d", finalHr, min, sec, frac)
            else String.format("%d:%02d:%02d", finalHr, min, sec)
        } else {
            if (withTenths) String.format("%d:%02d.%d", min, sec, frac)
            else String.format("%d:%02d", min, sec)
        }
    }
}
