/*
 * Holds a start and a duration as strings, printed as Range.
 */
package app.media

data class TimeRange(
    @JvmField val start: String,
    @JvmField val duration: String,
) {
    override fun toString(): String = "Range(start=$start, duration=$duration)"
}
