package timeline

/**
 * The trimmer's time labels: the trimmed length of the clip being trimmed (-1 outside trim mode)
 * and the length of each clip shown, in ms.
 */
data class TimeInfo(val duration: Long, val ranges: List<Long>)
