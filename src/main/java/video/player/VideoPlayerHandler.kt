/*
 * Runs the player thread's message loop and turns each integer message code into work on the
 * owning VideoPlayerThread: GL surface lifecycle, exporter rebuilds, playlist loading into
 * ExoPlayer, playback control, effect updates, cover capture and crop animation. Every case reads
 * and writes state held by the thread and its player wrapper, such as the timeline, records,
 * exporter, viewport, display-mode callback and audio tracks. Many cases end with renderFrame, so
 * the current frame reflects the change. Codes 70 and 71 form a loop: 70 queues 71, and 71
 * re-queues itself every 20 ms while a crop animation is pending and playback is stopped.
 */
package video.player

import android.graphics.Bitmap
import android.graphics.RectF
import android.net.Uri
import android.opengl.GLES20
import android.os.Handler
import android.os.Looper
import android.os.Message
import android.util.Log
import android.util.Size
import android.view.Surface
import threadutil.WeakHandler
import com.google.android.exoplayer2.MediaItem
import com.google.android.exoplayer2.source.ConcatenatingMediaSource
import com.google.android.exoplayer2.source.DefaultMediaSourceFactory
import com.google.android.exoplayer2.source.MediaSource
import app.effects.gl.GLEffectsDrawer
import com.fenriro.sdk.ve.media.FrameTransform
import gl.RenderTarget
import app.viewport.ScreenViewport
import app.egl.VideoEncoder
import effects.LutRenderer
import app.core.VideoDrawParams
import app.editor3.PlaybackCallback2
import app.editor3.TimelineBaseViewModel
import app.utils.CommonUtils
import app.parcel.base.VideoRecordRange
import effects2.Effects
import app.timeline2.ClipInfo
import app.cover.CoverData
import app.cover.CoverViewModel
import app.video.TrackUtils
import app.editor6.ViewModelHolder
import app.torridex.SessionEditor
import app.worker.BaseWorkThread
import app.stories.ConsumableValue
import app.effects6.EditorVideoScaleType
import app.effects6.PlaybackState
import app.editor9.ToolbarHiddenState
import app.editor9.UriSuccess
import app.audio3.AdditionalAudioSource
import app.audio3.MusicEffectPlayer
import app.audio3.MusicEffectTrack
import java.nio.ByteBuffer
import java.nio.ByteOrder
import java.util.Collections
import java.util.concurrent.CountDownLatch
import kotlin.math.min

/**
 * Handles the messages of [VideoPlayerThread].
 */
class VideoPlayerHandler(
    thread: BaseWorkThread,
) : WeakHandler(thread) {

    /**
     * The owner is held weakly, so once the thread object is gone every message is silently
     * dropped. Message fields carry typed payloads per code (obj, arg1, arg2), and a payload of
     * the wrong type throws ClassCastException from the cast in that case.
     */
    override fun handleMessage(message: Message) {
        // A null owner ends handling before any case runs, so no message is processed after the
        // thread is released.
        val videoThread = owner as VideoPlayerThread? ?: return
        when (val what = message.what) {
            // Release video player
            1 -> {
                // Code 1 delegates all teardown to the thread, and the handler keeps no state of
                // its own to clean up.
                videoThread.release()
            }

            // Surface created
            2 -> {
                val surface = message.obj as Surface
                Log.d("VideoPlayerThread", "handleSurfaceCreated")
                // The previous window surface is released first, so at most one surface is ever
                // attached to the GL context.
                videoThread.glSurface?.release()
                // An invalid surface yields no encoder, so glSurface becomes null and drawing
                // falls back to the offscreen buffer.
                val newSurface = if (surface.isValid) {
                    VideoEncoder(
                        videoThread.glContext,
                        surface,
                        false
                    )
                } else {
                    null
                }
                // The new surface is made current when present, otherwise the offscreen buffer is;
                // if both are null the case stops here without touching the context.
                videoThread.glSurface = newSurface
                ((newSurface ?: videoThread.offscreenBuffer) ?: return).makeCurrent()
            }

            // Surface changed
            3 -> {
                val width = message.arg1
                val height = message.arg2
                Log.d("VideoPlayerThread", "handleSurfaceChanged with w = $width, height = $height")
                // The surface width and height are stored in the viewportOffsetX and
                // viewportOffsetY fields as they stand, and updateViewport derives the drawing
                // viewport from them.
                videoThread.viewportOffsetX = width
                videoThread.viewportOffsetY = height

                videoThread.updateViewport()
                // Render the frame twice
                repeat(2) {
                    // Each pass draws into the default framebuffer (0) with the thread's viewport.
                    videoThread.renderFrame(0, false, true, videoThread.viewport, true)
                }
            }

            // Surface destroyed
            4 -> {
                // The sender blocks on this latch, and counting it down only after the surfaces
                // are released lets the caller destroy the window surface without GL still drawing
                // into it.
                val doneLatch = message.obj as CountDownLatch
                Log.d("VideoPlayerThread", "handleSurfaceDestroyed, release surface = ${videoThread.glSurface}")
                videoThread.exporter?.let { exporter ->
                    val renderer = exporter.renderer
                    renderer.sourceDecoder?.let { decoder ->
                        decoder.release()
                        // Resetting sourceUri to Uri.EMPTY after releasing the decoder marks the
                        // exporter's source as closed.
                        renderer.sourceUri = Uri.EMPTY
                    }
                }
                videoThread.glSurface?.release()
                videoThread.glSurface = null
                // Making the offscreen buffer current keeps a valid GL context after the window
                // surface is gone, so later GL calls still have a target.
                videoThread.offscreenBuffer?.makeCurrent()
                doneLatch.countDown()
                return
            }

            // Set video size and recreate the exporter
            6 -> {
                val newSize = message.obj as Size
                // An identical size returns early, so repeated size messages do not tear down and
                // rebuild the exporter.
                if (videoThread.videoSize == newSize) {
                    return
                }
                videoThread.videoSize = newSize

                videoThread.exporter?.release()
                // The exporter cannot be built without the input surface; a missing one throws
                // IllegalStateException.
                val surface = videoThread.inputSurface ?: error("Required value was null.")
                // The input surface is capped to the shorter side, for example 1080 for a
                // 1920x1080 video.
                surface.maxDimension = min(
                    videoThread.videoSize.width,
                    videoThread.videoSize.height
                )

                // A fresh GLEffectsDrawer replaces the released one, built from the current
                // timeline and audio ranges at the new size, and it gets the same listeners as
                // before.
                videoThread.exporter = GLEffectsDrawer(
                    videoThread.timeline,
                    videoThread.audioRanges,
                    videoThread.videoSize.width,
                    videoThread.videoSize.height,
                    surface,
                    true
                ).apply {
                    this.deviceParams = videoThread.exporterListener
                    renderer?.listener = videoThread.textureListener
                }
                // The player preview and the viewport follow the new size before one frame is
                // drawn, so the preview matches the rebuilt exporter.
                videoThread.player.previewSize = videoThread.videoSize
                videoThread.updateViewport()

                videoThread.renderFrame(0, false, true, videoThread.viewport, false)
            }

            // Set the display mode callback
            10 -> {
                // The safe cast clears the callback when obj is null or of another type, which
                // turns off the kind-specific work in codes 11 and 60.
                videoThread.displayMode = message.obj as? PlaybackCallback2
                return
            }

            // Put video ranges into the player
            11 -> {
                val ranges = message.obj as List<VideoRecordRange>
                // An arg1 of -1 means no seek; any other value is located on the updated timeline
                // after it is refreshed with the new ranges.
                val seekToIndex = message.arg1
                videoThread.timeline.update(ranges, videoThread.shouldLoop)
                val seekPosition = if (seekToIndex != -1) {
                    videoThread.timeline.locate(seekToIndex, false)
                } else {
                    null
                }
                val player = videoThread.player
                Log.d(
                    "ExoPlayerImpl",
                    "putVideoRanges, count = ${ranges.size}, seekPosition = $seekPosition, isVideoPlaying = ${player.playing}"
                )
                TrackUtils.describeTracks(ranges)
                val exoPlayer = player.player
                val playRanges: List<LongRange>
                // Playlist changes need both a created ExoPlayer and at least one range; otherwise
                // nothing is loaded and playRanges stays empty.
                if (exoPlayer != null && ranges.isNotEmpty()) {
                    player.setVolume(1.0f)
                    player.timelineMapper.update(ranges, player.stretchAudio)
                    // The frame listener is bound to this thread's looper, so frame-available
                    // callbacks arrive on the player thread.
                    player.surfaceTexture?.setOnFrameAvailableListener(
                        player.listener,
                        Handler(checkNotNull(Looper.myLooper()))
                    )
                    // This runs before records are replaced by the new ranges, so the window index
                    // from the player is measured against the playlist it refers to. For example,
                    // with records of 3000 ms and 2000 ms, index 1 and an in-window position of
                    // 500 ms, the result is 3500.
                    val currentPositionMs = player.player?.let { current ->
                        TrackUtils.totalDuration(player.records.take(current.currentMediaItemIndex), false) + current.currentPosition
                    } ?: 0L
                    player.records.clear()
                    player.records.addAll(ranges)
                    // The old position is checked against the new total. With records of 3000 ms
                    // and 2000 ms and a position of 3500 ms, a new playlist totalling 3000 ms
                    // resets the position, and a 4000 ms playlist keeps it.
                    val resetPosition = currentPositionMs >= TrackUtils.totalDuration(ranges, false)

                    // Build one clipped media source per range
                    val sourceFactory = DefaultMediaSourceFactory(player.context)
                    // The clipped per-range sources are wrapped in one ConcatenatingMediaSource
                    // built with the atomic flag, and that single source is what setMediaSources
                    // receives.
                    val concatSource = ConcatenatingMediaSource(true)
                    for (range in ranges) {
                        val uri = range.sourceUri
                        // Each item plays only from playFromMs to playToMs of its source, and
                        // mediaId is set as the tag of the MediaItem.
                        val clipping = MediaItem.ClippingConfiguration.Builder()
                            .setStartPositionMs(range.playFromMs)
                            .setEndPositionMs(range.playToMs)
                            .build()
                        val mediaItem = MediaItem.Builder()
                            .setUri(uri)
                            .setTag(range.mediaId)
                            .setClippingConfiguration(clipping)
                            .build()
                        concatSource.addMediaSource(sourceFactory.createMediaSource(mediaItem))
                    }
                    val sources = Collections.singletonList<MediaSource>(concatSource)
                    exoPlayer.setMediaSources(sources, resetPosition)
                    // Setting the media sources does not start playback on its own, so
                    // playWhenReady is restored from the wrapper's playing flag.
                    exoPlayer.setPlayWhenReady(player.playing)

                    // Ranges with their own audio are played by the PIP audio player
                    val additionalSources = player.records.mapIndexedNotNull { index, record ->
                        if (record.additionalAudioSourceUri != Uri.EMPTY) {
                            AdditionalAudioSource(
                                record.mediaId,
                                record.additionalAudioSourceUri,
                                record.playFromMs,
                                record.rangeDurationMs,
                                player.timelineMapper.prefixSum(index).toLong(),
                                record.additionalAudioSourceVolume
                            )
                        } else {
                            null
                        }
                    }
                    if (additionalSources.isNotEmpty()) {
                        Log.d("ExoPlayerImpl", "Setup additional audio sources count = ${additionalSources.size}")
                        val pipPlayer = player.overlayTrack
                        // An existing PIP player is reused and re-prepared; otherwise one is
                        // created, prepared and stored as overlayTrack.
                        if (pipPlayer != null) {
                            pipPlayer.prepare(ArrayList(additionalSources))
                        } else {
                            val newPipPlayer = MusicEffectPlayer(player.context, "PIP")
                            newPipPlayer.prepare(ArrayList(additionalSources))
                            player.overlayTrack = newPipPlayer
                        }
                        // setSpeed is given the wrapper's currentVolume value as it stands.
                        player.overlayTrack?.setSpeed(player.currentVolume)
                        val currentPipPlayer = player.overlayTrack
                        // The PIP audio joins at the current timeline position only while playing;
                        // otherwise it stays prepared until code 12 starts it.
                        if (currentPipPlayer != null && player.playing) {
                            currentPipPlayer.startFrom(player.getTimelineMs())
                        }
                    }
                    if (exoPlayer.isPlaying) {
                        // The music track is restarted at the timeline position only when
                        // ExoPlayer reports it is actually playing.
                        player.musicTrack?.startFrom(player.getTimelineMs())
                    }
                    if (seekPosition != null) {
                        // The seek comes last, after the sources are set, so it applies to the new
                        // playlist rather than the old one.
                        player.seekTo(seekPosition, false)
                    }
                    // Each range becomes first = playFromMs, last = playToMs, which code below
                    // uses for durations.
                    playRanges = ranges.map { range -> LongRange(range.playFromMs, range.playToMs) }
                } else {
                    Log.d("ExoPlayerImpl", "Player is not prepared or playlist is empty!")
                    playRanges = emptyList()
                }

                videoThread.displayMode?.let { modeViewModel ->
                    when (modeViewModel.kind) {
                        1 -> {
                            // For display kind 1 the summed range lengths go to
                            // playbackPositionMs. Ranges 0..3000 and 1000..3000 give 3000 + 2000 =
                            // 5000; an empty or unloaded playlist gives 0.
                            var duration = 0L
                            playRanges.forEach { range ->
                                duration += (range.last - range.first)
                            }
                            (modeViewModel.target as TimelineBaseViewModel<*>).playbackPositionMs = duration
                        }
                    }
                }
                return
            }

            // Play
            12 -> {
                val repeat = message.arg1 > 0
                val player = videoThread.player
                // An empty timeline makes play a no-op, and the playing flag stays unchanged.
                if (videoThread.timeline.totalDuration == 0) {
                    return
                }
                val playerTimeline = player.timelineMapper
                val position = player.getPosition(player.stretchAudio)
                if (position != null) {
                    // A position at or past the end rewinds first. For example, prefixSum(1) =
                    // 3000 plus offset 2000 reaches a total of 5000, so ExoPlayer seeks to item 0
                    // at 0 ms and both audio tracks restart.
                    if (playerTimeline.prefixSum(position.index) + position.offset >= playerTimeline.totalDuration) {
                        Log.d("ExoPlayerImpl", "rewind")
                        player.player?.seekTo(0, 0L)
                        player.musicTrack?.restart()
                        player.overlayTrack?.restart()
                    }
                }
                Log.d("ExoPlayerImpl", "play repeat = $repeat")
                // The flag is set even without an ExoPlayer, so a playlist loaded later by code 11
                // starts playing through setPlayWhenReady.
                player.playing = true
                player.player?.let { exoPlayer ->
                    exoPlayer.setRepeatMode(if (repeat) 2 else 0)
                    exoPlayer.setPlayWhenReady(true)
                    // The music and overlay tracks start from the same timeline position as the
                    // video, which keeps them in sync.
                    player.musicTrack?.startFrom(player.getTimelineMs())
                    player.overlayTrack?.startFrom(player.getTimelineMs())
                }
            }

            // Pause
            13 -> {
                val player = videoThread.player
                // The flag is cleared and audio stopped first, so code 11 will not restart
                // playback even when no ExoPlayer exists.
                player.playing = false
                Log.d("ExoPlayerImpl", "pause playing = ${player.player?.isPlaying ?: false}")
                player.musicTrack?.stop()
                player.overlayTrack?.stop()
                player.player?.let { exoPlayer ->
                    exoPlayer.setPlayWhenReady(false)
                    // IDLE is reported to the source holder only when an ExoPlayer existed to
                    // pause.
                    player.sourceHolder?.onPlaybackStateChanged(PlaybackState.IDLE)
                }
            }

            // Seek
            14 -> {
                val timeMs = message.obj as Int
                // arg1 equal to 1000 requests an approximate seek; any other value requests the
                // default one.
                val approximate = message.arg1 == 1000
                // The timeline converts the absolute time in obj into a position the player can
                // seek to.
                val fromPosition = videoThread.timeline.locate(timeMs, false)
                videoThread.player.seekTo(fromPosition, approximate)
                return
            }

            // Set volume
            15 -> {
                val player = videoThread.player
                // Volume is clamped to 0..1, so 1.5 plays at 1.0 and -0.2 at 0, and the clamped
                // value is also stored in playerVolume.
                val volume = (message.obj as Float).coerceIn(0f, 1f)
                player.player?.setVolume(volume)
                player.playerVolume = volume
                return
            }

            // Set video scale type
            18 -> {
                videoThread.scaleMode = message.obj as EditorVideoScaleType
                // The viewport is recomputed for the new scale mode, but no frame is drawn here;
                // the next render uses it.
                videoThread.updateViewport()
            }

            // Update effects
            30 -> {
                videoThread.setTimeline(message.obj as Effects)
            }

            // Clear effects
            31 -> {
                // An empty Effects object takes the place of the current effects, going through
                // the same setTimeline path as code 30.
                videoThread.setTimeline(Effects())
            }

            // Enable or disable speed
            32 -> {
                val enabled = message.obj as Boolean
                val player = videoThread.player
                Log.d("ExoPlayerImpl", "setSpeedEnabled = $enabled")
                // The flag from obj is stored in autoVolume, then updateAutoVolume applies it to
                // the player.
                player.autoVolume = enabled
                player.updateAutoVolume()
            }

            33 -> {
                val showNonDrawnTexture = message.obj as Boolean
                // The flag only reaches the exporter if one exists; without one the value is
                // dropped.
                videoThread.exporter?.skipNonDrawn = showNonDrawnTexture
            }

            // The safe cast stores null when obj is not a ViewModelHolder.
            34 -> videoThread.mediaSource = message.obj as? ViewModelHolder

            // Update color filter intensity
            45 -> {
                val intensity = message.obj as Float
                videoThread.exporter?.apply {
                    // Only the first effect whose drawable type is 0 gets the intensity, and its
                    // renderer must be a LutRenderer; with no such effect nothing changes.
                    this.effects.firstOrNull { effect ->
                        effect.drawable.type == 0
                    }?.apply {
                        val renderer = this.renderer as LutRenderer
                        renderer.intensity = intensity
                    }
                }
            }

            50 -> {
                // The ranges in obj are passed on unchanged to the player's music effect setup.
                videoThread.player.updateMusicEffectPlayer(message.obj as List<VideoRecordRange>)
            }

            // Update the effect of an audio track
            51 -> {
                val effect = message.obj as ClipInfo
                val musicPlayer = videoThread.player.musicTrack
                if (musicPlayer != null) {
                    Log.d(musicPlayer.tag, "updateAudioPlayerEffect = $effect")
                    // Tracks are matched by uuid; an unknown uuid leaves every track untouched.
                    val track = (musicPlayer.effects as List<MusicEffectTrack>).firstOrNull { track -> track.uuid == effect.uuid }
                    if (track != null) {
                        track.effect = effect
                        val trackPlayer = track.player
                        // The new volume is read from the effect at the track player's current
                        // position, so the change is heard at once instead of on the next update.
                        trackPlayer.setVolume(CommonUtils.getVolumeAtFrame(effect, trackPlayer.currentPosition.toInt()))
                    }
                }
            }

            // Render the current frame into a bitmap and save it as cover
            60 -> {
                val width = videoThread.videoSize.width
                val height = videoThread.videoSize.height
                // The frame is drawn offscreen at the full video size, not the screen viewport, so
                // the cover keeps the video's resolution.
                val frameBuffer = RenderTarget.create(width, height, false)
                val viewport = ScreenViewport(width, height, 0)
                videoThread.renderFrame(frameBuffer.framebuffer, true, false, viewport, false)
                // RGBA with one byte per channel takes 4 bytes per pixel, so 1080x1920 needs
                // 8,294,400 bytes.
                val bb = ByteBuffer.allocateDirect(width * height * 4).order(ByteOrder.LITTLE_ENDIAN)
                GLES20.glReadPixels(
                    0, 0, width, height, GLES20.GL_RGBA,
                    GLES20.GL_UNSIGNED_BYTE, bb
                )
                // The framebuffer is released as soon as its pixels are read, because only the
                // buffer is needed after this point.
                frameBuffer.release()
                // The buffer is rewound so the bitmap copy starts at its first byte.
                bb.rewind()
                val bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888)
                bitmap.copyPixelsFromBuffer(bb)

                // Only display kind 2 saves the bitmap; for any other kind, or with no callback,
                // the capture is dropped.
                videoThread.displayMode?.let { mode ->
                    when (mode.kind) {
                        2 -> {
                            (mode.target as CoverViewModel).apply {
                                val meta = resources as SessionEditor
                                Log.d("SessionEditor", "Save cover")
                                val saveResult = meta.tools.saveBitmap(
                                    "cover_picture_bitmap",
                                    bitmap,
                                    Bitmap.CompressFormat.PNG,
                                    false
                                )
                                // A failed save shows the cover error (ToolbarHiddenState), so requireNotNull
                                // below never throws.
                                val coverFileUri = saveResult
                                    ?: return@apply thumbsState.postValue(ConsumableValue(ToolbarHiddenState.INSTANCE))
                                // Saved on the player thread; the cover screen observes the states on the main thread.
                                coverState.postValue(CoverData(
                                    isFromGallery = false, uri = requireNotNull(coverFileUri)
                                ))
                                // Success is signalled only after coverState is posted, so the
                                // cover data is in place by the time observers see UriSuccess.
                                thumbsState.postValue(ConsumableValue(UriSuccess(coverFileUri)))
                            }
                        }

                        else -> {}
                    }
                }

                return
            }

            // Apply draw params to the current record
            70 -> {
                val drawMeta = message.obj as VideoDrawParams
                // arg1 is a delay: zero or less applies the draw params at once, and a positive
                // value starts a timed transition.
                val delayUs = message.arg1.toLong()
                videoThread.player.also { player ->
                    val ranges = player.records
                    val bindRecord = player.getCurrentRecord()
                    if (bindRecord != null) {
                        val exoPlayer = player.player
                        if (exoPlayer != null) {
                            val currentIndex = exoPlayer.currentMediaItemIndex
                            player.ensureTrackRenderer()
                            val frameTransform = player.trackRenderers[bindRecord.mediaId]
                            // Nothing changes when there is no transform for the current record's
                            // mediaId or its fitConfig already equals the new params.
                            if (frameTransform != null && drawMeta != frameTransform.fitConfig) {
                                if (delayUs <= 0L) {
                                    frameTransform.setConfig(drawMeta)
                                } else {
                                    // A delayed change keeps the target crop in cachedCrop and a
                                    // copy of the current viewport in lastCrop. The start time
                                    // comes from System.currentTimeMillis and the delay goes into
                                    // endTimeUs.
                                    frameTransform.cachedCrop = drawMeta.normalizedCropRect
                                    frameTransform.lastCrop = RectF(frameTransform.viewport)
                                    frameTransform.startTimeUs = System.currentTimeMillis()
                                    frameTransform.endTimeUs = delayUs
                                    frameTransform.fitConfig = drawMeta
                                }
                            }
                            // The current record is replaced by a copy with the new params; an
                            // index outside the records list is skipped.
                            if (currentIndex in 0 until ranges.size) {
                                ranges[currentIndex] = ranges[currentIndex].copy(drawParams = drawMeta)
                            }
                        }
                    }
                    val currentPlayer = player.player
                    // A stopped player produces no new frames, so refreshes are driven by code 71;
                    // the hasMessages check keeps more than one refresh chain from running.
                    if (currentPlayer == null || !currentPlayer.isPlaying) {
                        val handler = videoThread.handler
                        if (!handler.hasMessages(71)) {
                            handler.sendMessageDelayed(
                                handler.obtainMessage(71),
                                20L
                            )
                        }
                    }
                }
                return
            }

            // Refresh the frame while a transform animation runs
            71 -> {
                val exoPlayer = videoThread.player.player
                // During playback incoming frames already redraw, so this refresh runs only while
                // stopped.
                if (exoPlayer == null || !exoPlayer.isPlaying) {
                    videoThread.renderFrame(0, false, true, videoThread.viewport, false)
                    val frameTransform = videoThread.frameHolder?.value as FrameTransform?
                    if (frameTransform?.cachedCrop != null) {
                        val handler = videoThread.handler
                        if (!handler.hasMessages(71)) {
                            handler.sendMessageDelayed(
                                handler.obtainMessage(71),
                                20L
                            )
                        }
                    }
                }
                return
            }

            else -> throw RuntimeException("Unknown message $what")
        }
    }
}
