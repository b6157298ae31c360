package androidx.lifecycle

import app.editor4.EditorConfig
import app.editor4.VideoPlaylist
import app.editor4.VideoPlaylistKt
import app.effects.transition.EmptyTransitionProvider
import app.effects.transition.TransitionData
import app.parcel.base.VideoRecordRange
import app.video.FrameRanges

/**
 * The editor's video playlist, the project's own class under a shrunk name: the videos and the
 * transitions between them, published through [v] on each change, and the ranges [y] that the
 * videos take on the timeline.
 */
class q1_2(@JvmField val u: EditorConfig) {

    @JvmField
    val v = p0<VideoPlaylist>(VideoPlaylistKt.EMPTY)

    @JvmField
    var x: VideoPlaylist = VideoPlaylistKt.EMPTY

    @JvmField
    val y = FrameRanges()

    fun n(): List<VideoRecordRange> = x.videos

    /** Whether the config lets the videos have transitions. */
    fun h(): Boolean = u.supportsTransitions

    /**
     * The transitions that [videos] make in this order: one between each two neighbours, which
     * keeps the provider and uri of the current transition from the same left video, and is
     * available when both videos last over 500 ms.
     */
    fun u(videos: List<VideoRecordRange>): List<TransitionData> =
        videos.windowed(2).map { (left, right) ->
            val existing = x.transitions.firstOrNull { it.left == left.mediaId }
            TransitionData(
                left.mediaId,
                right.mediaId,
                left.rangeDurationMs > 500L && right.rangeDurationMs > 500L,
                existing?.provider ?: EmptyTransitionProvider(),
                existing?.uri ?: android.net.Uri.EMPTY
            )
        }

    /** Takes [update] as the playlist: the ranges follow its videos, and [v] publishes it. */
    fun s(update: VideoPlaylist) {
        x = update
        y.update(update.videos, true)
        v.setValue(update)
    }

    /** Takes [videos] as the playlist: a transition between each two, [transitions]' own where one leaves the same video. */
    fun t(videos: List<VideoRecordRange>, transitions: List<TransitionData> = emptyList(), seekPositionMs: Long = -1L) {
        x = VideoPlaylist(videos, transitions, true, seekPositionMs)
        s(VideoPlaylist(videos, if (h()) u(videos) else emptyList(), true, seekPositionMs))
    }

    /** Puts [video] in place of the one at [index]; the transitions are made again for the new durations. */
    fun E(index: Int, video: VideoRecordRange, cleanTransitions: Boolean = true, seekPositionMs: Long = -1L) {
        val videos = n().toMutableList()
        videos[index] = video
        s(VideoPlaylist(videos, if (h()) u(videos) else emptyList(), cleanTransitions, seekPositionMs))
    }

    /**
     * The calls of [t] and [E] with some arguments left out, in the form the callers write them:
     * each set bit of [mask] (1 the first argument after the playlist, 2 the next, ...) takes that
     * argument's default instead of the value given.
     */
    companion object {
        @JvmStatic
        fun t(playlist: q1_2, videos: List<VideoRecordRange>, transitions: List<TransitionData>?, seekPositionMs: Long, mask: Int) {
            playlist.t(
                videos,
                if (mask and 2 != 0 || transitions == null) emptyList() else transitions,
                if (mask and 4 != 0) -1L else seekPositionMs
            )
        }

        @JvmStatic
        fun E(playlist: q1_2, index: Int, video: VideoRecordRange, cleanTransitions: Boolean, seekPositionMs: Long, mask: Int) {
            playlist.E(index, video, if (mask and 4 != 0) true else cleanTransitions, if (mask and 8 != 0) -1L else seekPositionMs)
        }
    }
}
