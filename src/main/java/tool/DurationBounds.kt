package tool

/**
 * The limits of the trimmer's whole timeline, in ms: its longest and shortest allowed length,
 * and the extra length that the editor config grants on top.
 */
data class DurationBounds(val max: Long, val min: Long, val extra: Long)
