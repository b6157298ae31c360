package positions

import app.parcel.base.Range2
import app.parcel.base.VideoRecordRange
import app.video.FrameRanges
import app.video.TrackUtils
import effects2.SpeedTimedEffect
import effects2.TimelineItem

/**
 * Where a timeline item plays on the videos of a playlist.
 */
object PlaybackPositions {

    /**
     * The parts of [item] on each video window that it overlaps, in window order: the window's
     * index and the milliseconds of the item on it (a window spans its video's output time). An
     * item from 4000 to 7000 over two windows of 5000 ms gives (0, 1000) and (1, 2000).
     */
    @JvmStatic
    fun positionsOf(videos: List<VideoRecordRange>, item: TimelineItem): List<Range2> {
        val ranges = FrameRanges()
        ranges.update(videos, true)
        val itemStart = item.startOnTimelineMs
        val itemEnd = item.startOnTimelineMs + item.effectDurationMs
        return ranges.buildRanges().mapNotNull { window ->
            val overlap = minOf(itemEnd, window.end) - maxOf(itemStart, window.start)
            if (overlap > 0L) Range2(window.index, overlap.toInt()) else null
        }
    }

    /**
     * The milliseconds of all [positions] together.
     */
    @JvmStatic
    fun totalDurationMs(positions: List<Range2>): Long = positions.sumOf { it.offsetMs.toLong() }

    /**
     * [effect] made to cover the whole of [video] again, where [video] stands in [videos] (found
     * by its media id) with a changed range; null when [videos] doesn't hold it.
     */
    @JvmStatic
    fun adjust(video: VideoRecordRange, videos: List<VideoRecordRange>, effect: SpeedTimedEffect): SpeedTimedEffect? {
        val index = TrackUtils.indexOfTrack(videos, video)
        if (index < 0) {
            return null
        }
        val videoStart = TrackUtils.sumDurationBeforeUuid(videos, video.mediaId, false).toInt()
        val videoDuration = video.rangeDurationMs.toInt()
        return effect.withRange(videoStart, videoStart + videoDuration, Range2(index, 0), Range2(index, videoDuration))
    }
}
