/*
 * Pins ModeTimeFormatter's output in Locale.US across several modes: rounding that carries into
 * larger units, and hours shown then wrapped after a day.
 */
package app.format

import org.junit.Assert.assertEquals
import org.junit.Test
import java.util.Locale

class ModeTimeFormatterTest {
    private fun format(mode: Int, ms: Long) = ModeTimeFormatter(mode).format(ms, Locale.US)

    @Test
    fun roundedTenthsCarryIntoSecondsAndMinutes() {
        assertEquals("1:00.0", format(2, 59_960))
        assertEquals("0:01.9", format(1, 1_999))
    }

    @Test
    fun roundedSecondsCarryIntoMinutesOnlyInMode3() {
        assertEquals("1:00", format(3, 59_500))
        assertEquals("1:00:00", format(3, 3_599_500))
        // Mode 5 rounds 59.5 s to 60 without carrying into the minute.
        assertEquals("00:60", format(5, 59_500))
    }

    @Test
    fun hoursShowAndWrapAtADay() {
        assertEquals("01:00:05", format(0, 3_605_000))
        assertEquals("00:05", format(0, 86_405_000))
    }
}
