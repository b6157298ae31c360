package androidx.lifecycle

import app.editor4.EditorConfig
import app.editor4.VideoPlaylist
import app.editor4.VideoPlaylistKt
import app.effects.transition.EmptyTransitionProvider
import app.effects.transition.TransitionData
import app.parcel.base.VideoRecordRange
import app.video.FrameRanges

/**
 * The editor's video playlist: the videos and the
 * transitions between them, published through [playlistData] on each change, and the ranges [ranges] that the
 * videos take on the timeline.
 */
class VideoPlaylistStore(@JvmField val config: EditorConfig) {

    @JvmField
    val playlistData = MutableLiveData<VideoPlaylist>(VideoPlaylistKt.EMPTY)

    @JvmField
    var playlist: VideoPlaylist = VideoPlaylistKt.EMPTY

    @JvmField
    val ranges = FrameRanges()

    fun videos(): List<VideoRecordRange> = playlist.videos

    /** Whether the config lets the videos have transitions. */
    fun supportsTransitions(): Boolean = config.supportsTransitions

    /**
     * The transitions that [videos] make in this order: one between each two neighbours, which
     * keeps the provider and uri of the current transition from the same left video, and is
     * available when both videos last over 500 ms.
     */
    fun transitionsFor(videos: List<VideoRecordRange>): List<TransitionData> =
        videos.windowed(2).map { (left, right) ->
            val existing = playlist.transitions.firstOrNull { it.left == left.mediaId }
            TransitionData(
                left.mediaId,
                right.mediaId,
                left.rangeDurationMs > 500L && right.rangeDurationMs > 500L,
                existing?.provider ?: EmptyTransitionProvider(),
                existing?.uri ?: android.net.Uri.EMPTY
            )
        }

    /** Takes [update] as the playlist: the ranges follow its videos, and [playlistData] publishes it. */
    fun setPlaylist(update: VideoPlaylist) {
        playlist = update
        ranges.update(update.videos, true)
        playlistData.setValue(update)
    }

    /** Takes [videos] as the playlist: a transition between each two, [transitions]' own where one leaves the same video. */
    fun setVideos(videos: List<VideoRecordRange>, transitions: List<TransitionData> = emptyList(), seekPositionMs: Long = -1L) {
        playlist = VideoPlaylist(videos, transitions, true, seekPositionMs)
        setPlaylist(VideoPlaylist(videos, if (supportsTransitions()) transitionsFor(videos) else emptyList(), true, seekPositionMs))
    }

    /** Puts [video] in place of the one at [index]; the transitions are made again for the new durations. */
    fun replaceVideo(index: Int, video: VideoRecordRange, cleanTransitions: Boolean = true, seekPositionMs: Long = -1L) {
        val videos = videos().toMutableList()
        videos[index] = video
        setPlaylist(VideoPlaylist(videos, if (supportsTransitions()) transitionsFor(videos) else emptyList(), cleanTransitions, seekPositionMs))
    }

    /**
     * The calls of [setVideos] and [replaceVideo] with some arguments left out, in the form the callers write them:
     * each set bit of [mask] (1 the first argument after the playlist, 2 the next, ...) takes that
     * argument's default instead of the value given.
     */
    companion object {
        @JvmStatic
        fun setVideos(playlist: VideoPlaylistStore, videos: List<VideoRecordRange>, transitions: List<TransitionData>?, seekPositionMs: Long, mask: Int) {
            playlist.setVideos(
                videos,
                if (mask and 2 != 0 || transitions == null) emptyList() else transitions,
                if (mask and 4 != 0) -1L else seekPositionMs
            )
        }

        @JvmStatic
        fun replaceVideo(playlist: VideoPlaylistStore, index: Int, video: VideoRecordRange, cleanTransitions: Boolean, seekPositionMs: Long, mask: Int) {
            playlist.replaceVideo(index, video, if (mask and 4 != 0) true else cleanTransitions, if (mask and 8 != 0) -1L else seekPositionMs)
        }
    }
}
