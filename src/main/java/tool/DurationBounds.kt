package tool

/**
 * The limits of the trimmer's timeline, in ms: its longest and shortest allowed length (the
 * longest is also the most one clip may keep), and the shortest length one clip may be trimmed to.
 */
data class DurationBounds(val max: Long, val min: Long, val extra: Long) {
    val maxVideoDurationMs: Long get() = max
    val minItemDurationMs: Long get() = extra
}
