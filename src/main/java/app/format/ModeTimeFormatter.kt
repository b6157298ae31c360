/*
 * Turns a millisecond duration into a clock-style string in one of six styles chosen by mode, with
 * hours wrapping modulo 24 except in mode 4. Hours appear only when nonzero. Modes 1, 2 and 4
 * format with the default locale rather than the locale argument.
 */
package app.format

import app.gallery3.DurationFormatter
import java.util.Locale
import kotlin.math.ceil
import kotlin.math.roundToLong

class ModeTimeFormatter(val mode: Int) : DurationFormatter {
    override fun format(durationMs: Long, locale: Locale): String {
        return when (mode) {
            0 -> { // MM:SS or HH:MM:SS
                val hours = (durationMs / 3600000) % 24
                val minutes = (durationMs / 60000) % 60
                val seconds = (durationMs / 1000) % 60
                if (hours != 0L) String.format(locale, "%02d:%02d:%02d", hours, minutes, seconds)
                else String.format(locale, "%02d:%02d", minutes, seconds)
            }
            1 -> { // with tenths
                val hours = (durationMs / 3600000) % 24
                val minutes = (durationMs / 60000) % 60
                val seconds = (durationMs / 1000) % 60
                // Tenths are truncated, so 61,250 ms gives "1:01.2".
                val tenths = (durationMs % 1000) / 100
                if (hours != 0L) String.format("%d:%02d:%02d.%d", hours, minutes, seconds, tenths)
                else String.format("%d:%02d.%d", minutes, seconds, tenths)
            }
            2 -> { // with rounded tenths, carried into seconds, minutes and hours
                // Rounded tenths carry upward, so 59,960 ms gives frac 10, which becomes sec 60
                // and then min 1, printing "1:00.0".
                var frac = ((durationMs % 1000) / 100f).roundToLong()
                var sec = (durationMs / 1000) % 60 + if (frac == 10L) 1 else 0
                frac = if (frac == 10L) 0 else frac
                var min = (durationMs / 60000) % 60 + if (sec >= 60) 1 else 0
                sec %= 60
                var hr = (durationMs / 3600000) + if (min == 60L) 1 else 0
                min %= 60
                hr %= 24
                if (hr != 0L) String.format("%d:%02d:%02d.%d", hr, min, sec, frac)
                else String.format("%d:%02d.%d", min, sec, frac)
            }
            3 -> { // rounded seconds, carried into minutes
                val totalSec = durationMs / 1000
                val totalMin = totalSec / 60
                val hr = (totalMin / 60) % 24
                val min = totalMin % 60
                // Below 500 ms the seconds are truncated, and from 500 up ceil rounds them up, so
                // 61,700 ms gives 2.
                val sec = if (durationMs % 1000 < 500) (durationMs / 1000f % 60f).toLong() else ceil(durationMs / 1000f % 60).toLong()
                val finalMin = if (sec == 60L) (min + 1) % 60 else min
                val finalSec = if (sec == 60L) 0L else sec
                // Only a carry out of minute 59 reaches the hours; 3,599,600 ms gives sec 60 and
                // min 59, printing "1:00:00".
                val finalHr = if (sec == 60L && min == 59L) (hr + 1) % 24 else hr
                if (finalHr != 0L) String.format(locale, "%d:%02d:%02d", finalHr, finalMin, finalSec)
                else String.format(locale, "%d:%02d", finalMin, finalSec)
            }
            4 -> { // decimal seconds
                val frac = ((durationMs % 1000) / 100f).roundToLong()
                // 1,960 ms rounds to frac 10, which carries to "2.0s"; seconds here are total
                // seconds and never wrap into minutes.
                val sec = (durationMs / 1000) + if (frac == 10L) 1 else 0
                String.format("%d.%ds", sec, if (frac == 10L) 0 else frac)
            }
            else -> { // rounded seconds without carry
                val totalSec = durationMs / 1000
                val totalMin = totalSec / 60
                val hr = (totalMin / 60) % 24
                val min = totalMin % 60
                // The seconds are rounded like mode 3 but never carried, so 61,700 ms prints
                // "01:02".
                val sec = if (durationMs % 1000 < 500) (durationMs / 1000f % 60f).toLong() else ceil(durationMs / 1000f % 60).toLong()
                if (hr != 0L) String.format(locale, "%d:%02d:%02d", hr, min, sec)
                else String.format(locale, "%02d:%02d", min, sec)
            }
        }
    }
}
