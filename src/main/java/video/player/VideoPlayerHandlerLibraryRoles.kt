package video.player

// VideoPlayerHandler's message 11 (the ranges put into the player): its media sources' build and the playlist's set, as
// the first commit wrote them, moved here verbatim: an inlined copy of ExoPlayer's MediaItem.Builder.build() and
// ClippingConfiguration.Builder (MediaItem's, ClippingProperties', LocalConfiguration's and LiveConfiguration's
// private constructors, Util.msToUs, Assertions) and of ExoPlayerImpl.setMediaSources (its private
// verifyApplicationThread and setMediaSourcesInternal). VideoPlayerHandler builds each clipped item with
// MediaItem.Builder and ClippingConfiguration.Builder and sets the playlist with ExoPlayer.setMediaSources; the rest of
// message 11 stands there. This file stays out of the build (README, not-compiled.txt).

import android.os.Message
import threadutil.WeakHandler
import app.parcel.base.VideoRecordRange
import app.video.TrackUtils
import app.worker.BaseWorkThread
import java.util.Collections

private object VideoPlayerHandlerLibraryRoles {
class VideoPlayerHandler(
    thread: BaseWorkThread,
) : WeakHandler(thread) {

    override fun handleMessage(message: Message) {
        // The owner is weakly held. Once the thread is gone, every message is dropped without
        // handling.
        val videoThread = owner as VideoPlayerThread? ?: return
        when (val what = message.what) {
            // Put video ranges into the player
            11 -> {
                val ranges = message.obj as List<VideoRecordRange>
                val player = videoThread.player
                val exoPlayer = player.player
                if (exoPlayer != null && ranges.isNotEmpty()) {
                    val currentPositionMs = player.player?.let { current ->
                        TrackUtils.totalDuration(player.records.take(current.g()), false) + current.i()
                    } ?: 0L
                    val resetPosition = currentPositionMs >= TrackUtils.totalDuration(ranges, false)

                    // Build one clipped media source per range
                    val sourceFactory = e3.y_2(player.context)
                    val concatSource = e3.u_2(true)
                    for (range in ranges) {
                        val clippingBuilder = fo.f_2(2)
                        val uri = range.sourceUri
                        val startUs = k2.g0_2.O(range.startMs)
                        i2.f_2.i(startUs >= 0L)
                        clippingBuilder.a = startUs
                        val endUs = k2.g0_2.O(range.endMs)
                        i2.f_2.i(endUs == Long.MIN_VALUE || endUs >= 0L)
                        clippingBuilder.b = endUs
                        val clipping = h2.s_2(clippingBuilder)
                        val liveBuilder = h2.u_2()
                        val localConfiguration = if (uri != null) {
                            h2.w_2(
                                uri,
                                null,
                                null,
                                Collections.emptyList(),
                                ej.y0_2.x,
                                range.mediaTag,
                                -9223372036854775807L
                            )
                        } else {
                            null
                        }
                        val mediaItem = h2.z_2(
                            "",
                            h2.t_2(clipping.a()),
                            localConfiguration,
                            h2.v_2(liveBuilder),
                            h2.c0_2.B,
                            h2.x_2.a
                        )
                        concatSource.z(sourceFactory.a(mediaItem))
                    }
                    exoPlayer.X()
                    val sources = Collections.singletonList(concatSource)
                    exoPlayer.X()
                    exoPlayer.J(sources, -1, -9223372036854775807L, resetPosition)
                }
            }
        }
    }
}
}
