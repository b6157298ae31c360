package app.core

import android.util.Size
import app.effects7.VideoSourceType
import effects2.Effects

data class VideoInfo(
    val exportTaskDurationMs: Long,
    val exportedVideoDurationMs: Long,
    val size: Size,
    val aspectRatio: Double,
    val effects: Effects,
    val musicEffects: List<Any?>,
    val sources: ArrayList<VideoInfoRange>
) {
    /**
     * This is a substring match rather than equality. Matching ranges keep their original order in
     * a new list.
     */
    fun filterSourcesByType(type: VideoSourceType): ArrayList<VideoInfoRange> {
        return sources.filterIndexedTo(ArrayList()) {_, value -> type.toString().contains(value.type)}
    }
}
