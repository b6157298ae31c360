/*
 * Holds the outcome of one video export, with task and output durations, size, aspect ratio,
 * effects, music effects and source ranges, and lets callers select ranges by source type.
 */
package app.core

import android.util.Size
import app.effects7.VideoSourceType
import effects2.Effects

data class VideoInfo(
    @JvmField
    val exportTaskDurationMs: Long,
    @JvmField
    val exportedVideoDurationMs: Long,
    @JvmField
    val size: Size,
    @JvmField
    val aspectRatio: Double,
    @JvmField
    val effects: Effects,
    @JvmField
    val musicEffects: List<Any?>,
    val sources: ArrayList<VideoInfoRange>
) {
    // The names ExportAnalytics reads the sources by: all of them, and those of one type.
    @JvmField
    val ranges: ArrayList<VideoInfoRange> = sources

    /**
     * Same result as filterSourcesByType.
     */
    fun rangesOf(type: VideoSourceType): ArrayList<VideoInfoRange> = filterSourcesByType(type)

    fun filterSourcesByType(type: VideoSourceType): ArrayList<VideoInfoRange> {
        // A range matches when its type string occurs inside type.toString(), not only on
        // equality, and the matches go into a new ArrayList, so changing the result leaves sources
        // as it was.
        return sources.filterIndexedTo(ArrayList()) {_, value -> type.toString().contains(value.type)}
    }
}
