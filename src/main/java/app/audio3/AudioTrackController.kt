/*
 * Drives preview playback of a list of records through an ExoPlayer. It translates between the
 * player's item index and position and timeline milliseconds, using timelineMapper.prefixSum.
 * setVolume hands currentVolume to the player as playback speed, keeping pitch, and also to the
 * overlay track. updateAutoVolume picks that value from volumeRules at the current position, and
 * getPosition and seekTo divide or multiply by it when stretchAudio applies. Seeks and list
 * changes keep the music and overlay MusicEffectPlayer instances at the same timeline millisecond.
 * ensureTrackRenderer caches one FrameTransform per record mediaId, sized to previewSize.
 */
package app.audio3

import android.content.Context
import android.graphics.SurfaceTexture
import android.media.MediaExtractor
import android.media.MediaFormat
import android.os.ParcelUuid
import android.util.Log
import android.util.Size
import android.view.Surface
import app.delegate.MultiTypeDelegate
import app.editor.bridge.EditorDispatcher
import app.parcel.base.Range2
import app.parcel.base.VideoRecordRange
import app.pip.PipFrameListener
import app.video.FrameRanges
import app.video.TrackUtils
import com.fenriro.sdk.ve.media.FrameTransform
import effects2.SpeedTimedEffect
import com.google.android.exoplayer2.PlaybackParameters
import java.io.IOException
import kotlin.math.abs
import kotlin.math.roundToInt
import com.google.android.exoplayer2.ExoPlayer
import app.settings.ContextStore
import config.ConfigProvider

internal class AudioTrackController(
    @JvmField
    val context: Context,
    val timelineMapper: FrameRanges,
    store: ContextStore,
    @JvmField
    val stretchAudio: Boolean
) {

    val perfHighest = store.performanceClass == ConfigProvider.PERF_C5_HIGHEST

    /**
     * The list instance stays the same; setMusicItems replaces its contents, and the music track
     * is prepared with this same list.
     */
    val musicItems = arrayListOf<Any>()
    @JvmField
    var playing = false
    @JvmField
    var playerVolume = 0f
    @JvmField
    var player: ExoPlayer? = null
    @JvmField
    var overlayTrack: MusicEffectPlayer? = null
    @JvmField
    var musicTrack: app.audio3.MusicEffectPlayer? = null

    /**
     * Indexed by the player's currentMediaItemIndex. Lookups use getOrNull, so an index past the
     * end gives null rather than throwing.
     */
    val records = mutableListOf<VideoRecordRange>()

    @JvmField
    var retryCount = 0

    var mediaSource: com.google.android.exoplayer2.source.MediaSource? = null

    /**
     * With autoVolume off, the value is forced back to 1. Otherwise the speed of a rule containing
     * the current position is used, and 1 if none matches.
     */
    fun updateAutoVolume() {
        if (!autoVolume) {
            if (currentVolume != 1f) setVolume(1f)
            return
        }

        val pos = getPosition(false) ?: return
        // With stretched audio the first matching rule wins, otherwise the last one
        var newVol = 1f
        for (rule in volumeRules) {
            if (!rule.containsPosition(pos)) continue
            newVol = rule.speed
            if (stretchAudio) break
        }
        // Changes of 0.1 or less are ignored. For example, going from 1.0 to 1.08 keeps 1.0, so
        // small differences do not reset the playback parameters.
        if (abs(newVol - currentVolume) > 0.1f) setVolume(newVol)
    }

    fun getCurrentRecord(): VideoRecordRange? = player?.let {
        records.getOrNull(it.currentMediaItemIndex)
    }

    /**
     * This is created during construction, so it receives this before properties declared further
     * down are initialized. Those include previewSize, trackRenderers and currentVolume.
     */
    val listener = PipFrameListener(this, 1)

    @JvmField
    val frameListener = PlayerEventListener2(this)

    /**
     * Returns null only when there is no player. Example: currentPosition 5000 with playToMs 4000
     * clamps to 4000, and with considerVolume and a speed of 2 this becomes 2000.
     */
    fun getPosition(considerVolume: Boolean): Range2? {
        val p = player ?: return null
        val currentSpeed =
            records.getOrNull(p.currentMediaItemIndex)?.takeIf { it.canChangeSpeed }?.speed ?: currentVolume
        // If the current index has no record, playToMs falls back to 0, so the position becomes 0.
        var position = minOf(p.currentPosition, records.getOrNull(p.currentMediaItemIndex)?.playToMs ?: 0L).toInt()
        if (considerVolume) position = (position / currentSpeed).roundToInt()

        return Range2(p.currentMediaItemIndex, position)
    }

    fun getTimelineMs(): Long {
        // With stretchAudio, the player position is first divided by speed. Example: record 2 with
        // prefixSum(2)=10000 and position 3000 gives 13000.
        val positionInfo = getPosition(stretchAudio)
        if (positionInfo != null) {
            return (timelineMapper.prefixSum(positionInfo.recordIndex) + positionInfo.positionMs).toLong()
        }

        val p = player ?: return 0
        val duration =
            TrackUtils.sumDuration(
                records.take(p.currentMediaItemIndex),
                applyEffects = false
            )
        return duration + p.currentPosition
    }

    /**
     * The inverse of getPosition. With stretchAudio and a record that can change speed, the
     * timeline offset is multiplied by the speed. Example: speed 2 and positionMs 1500 seeks to
     * 3000 in that item.
     */
    fun seekTo(position: Range2, fromUser: Boolean) {
        val timelineTimeMs: Long

        val prevSpeed = records.getOrNull(position.recordIndex)?.speed
        val changeSpeed =
            stretchAudio && records.getOrNull(position.recordIndex)?.canChangeSpeed == true

        timelineTimeMs = if (changeSpeed) {
            ((prevSpeed ?: currentVolume) * position.positionMs).toLong()
        } else {
            position.positionMs.toLong()
        }

        // The record's speed is applied before the seek, so playback after it runs at that
        // record's speed. It is applied only if the speed differs from the current one.
        val reapplySpeed = changeSpeed && prevSpeed != null && prevSpeed != currentVolume
        if (reapplySpeed) {
            requireNotNull(prevSpeed)
            setVolume(prevSpeed)
        }

        player?.seekTo(position.recordIndex, timelineTimeMs)

        // Seeks from the user leave the player paused.
        if (fromUser) {
            player?.setPlayWhenReady(false)
        }

        // Both side tracks seek to plain timeline milliseconds, with no speed scaling.
        overlayTrack?.seekTo((timelineMapper.prefixSum(position.recordIndex) + position.positionMs).toLong())
        musicTrack?.seekTo((timelineMapper.prefixSum(position.recordIndex) + position.positionMs).toLong())
    }

    @JvmField
    var previewSize = Size(720, 1280)

    @JvmField
    var surfaceTexture: SurfaceTexture? = null

    @JvmField
    var surface: Surface? = null

    /** The external texture that surfaceTexture wraps; 0 until the player thread creates it. */
    @JvmField
    var textureId = 0

    /** Hears each new frame; set by the player thread. */
    @JvmField
    var presenter: MultiTypeDelegate? = null

    @JvmField
    var sourceHolder: EditorDispatcher? = null

    @JvmField
    val trackRenderers = mutableMapOf<ParcelUuid, FrameTransform>()

    /**
     * Volatile, so a value written by setVolume is visible to reads on other threads.
     */
    @Volatile
    var currentVolume = 1f

    /**
     * The existing pitch is read back and kept; only the speed changes. musicTrack's speed is not
     * touched here.
     */
    fun setVolume(volume: Float) {
        currentVolume = volume
        player?.let {
            val speed = currentVolume
            val parameters = it.playbackParameters
            it.setPlaybackParameters(PlaybackParameters(speed, parameters.pitch))
        }

        overlayTrack?.setSpeed(currentVolume)
    }

    /**
     * Does nothing when there is no current record. An existing renderer only recomputes its
     * matrices when the preview size changed, but config and rotation are reapplied on every call.
     */
    fun ensureTrackRenderer() {
        val surfaceSize = previewSize
        val video = getCurrentRecord() ?: return
        val key = video.mediaId
        val drawParams = video.drawParams
        val existing = trackRenderers[key]
        if (existing != null) {
            if (surfaceSize != existing.outputSize) {
                existing.outputSize = surfaceSize
                existing.updateMatrices()
            }
            existing.setConfig(drawParams)
            existing.setRotation(video.rotation.angle)
            return
        }

        // Looks for the first track whose MIME type starts with video/. A track with no MIME type
        // is treated as an empty string and skipped.
        val extractor = android.media.MediaExtractor()
        var mime: String? = null
        var trackFormat: MediaFormat? = null
        try {
            extractor.setDataSource(context, video.sourceUri, null)
            for (i in 0 until extractor.trackCount) {
                val candidateFormat = extractor.getTrackFormat(i)
                mime = candidateFormat.getString(MediaFormat.KEY_MIME) ?: ""
                if (mime.startsWith("video/")) {
                    trackFormat = candidateFormat
                    break
                }
            }
        } catch (e: IOException) {
            Log.e("AudioTrackController", "Cannot read video source for ${video.mediaId}", e)
        } finally {
            extractor.release()
        }
        val format = trackFormat ?: return
        val renderer = FrameTransform(format, drawParams, surfaceSize)
        renderer.setRotation(video.rotation.angle)
        trackRenderers[key] = renderer
    }

    /**
     * Resizes the texture buffer, then gives the current record's renderer the new output size.
     */
    fun setPreviewSize(size: Size) {
        previewSize = size
        surfaceTexture?.setDefaultBufferSize(size.width, previewSize.height)

        ensureTrackRenderer()
    }

    /**
     * The music track is created on first use under the name Music; later calls prepare the
     * existing one again. It restarts at the current timeline millisecond only while playing and
     * when there are items.
     */
    fun setMusicItems(items: List<Any>) {
        musicItems.clear()
        musicItems.addAll(items)

        val existing = musicTrack
        if (existing != null) {
            existing.prepare(musicItems)
        } else {
            val created = MusicEffectPlayer(context, "Music")
            created.prepare(musicItems)
            musicTrack = created
        }

        if (musicItems.isNotEmpty() && playing) {
            musicTrack?.startFrom(getTimelineMs())
        }
    }

    var autoVolume = true

    @JvmField
    var volumeRules: List<SpeedTimedEffect> = emptyList()

    /**
     * Like setMusicItems, for the overlay track, which also follows the playback speed.
     */
    fun updateMusicEffectPlayer(items: List<Any>) {
        // Created once on first call. Each call prepares it with a fresh copy of items and matches
        // it to the current speed.
        val track = overlayTrack ?: MusicEffectPlayer(context, "Overlay").also { overlayTrack = it }
        track.prepare(ArrayList(items))
        track.setSpeed(currentVolume)
        if (items.isNotEmpty() && playing) {
            track.startFrom(getTimelineMs())
        }
    }
}
