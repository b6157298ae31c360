/*
 * Pairs a list of durations with a changed video length in milliseconds.
 */
package app.editor4

data class DurationResult(
    val durationList: List<Long>,
    val changedVideoDurationMs: Long
)
