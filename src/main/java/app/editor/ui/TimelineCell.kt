/*
 * Holds a timeline cell's start, duration and optional timeline index.
 */
package app.editor.ui

data class TimelineCell(
    val startMs: Long,
    val durationMs: Long,
    val timelineIndex: Int?
)
