/*
 * Re-encodes each clip of a trimmer fragment that exceeds the maximum resolution into a temporary
 * MP4, then puts the results into the fragment's clip list. run builds one temp file per oversized
 * clip and calls trimVideos. It then copies each output through the SessionEditor and posts a
 * success or failure state to the fragment's errorEvents. trimVideos sets up an EGL context, a
 * muxer session and a video encoder for each output, then decodes each range through a
 * VideoTrimWorker, with its audio either decoded or replaced by silence. interrupt sets flags that
 * trimVideos polls between files, requests and ranges, so a cancel surfaces as an exception at
 * those points.
 */
package trimmer

import android.net.Uri
import android.opengl.GLES20
import android.util.Log
import androidx.core.net.toFile
import androidx.lifecycle.viewModelScope
import app.util3.AppUtils
import com.fenriro.sdk.core.Rotation
import com.fenriro.sdk.ve.data.EditorAspectSettings
import app.core.VideoDrawParams
import app.torridex.SessionEditor
import app.player.effects.EffectResources
import app.effects.EglCore
import app.encoding.SignalingEncoderListener
import errors.TrimException
import app.stories.ConsumableValue
import app.media.ExportRequest
import app.media.VideoTrimWorker
import app.media.VideoDecoderFactory
import gl.GlUtils
import app.egl.VideoEncoder
import java.io.File
import java.io.IOException
import java.nio.ByteBuffer
import java.nio.ByteOrder
import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale
import kotlin.LazyThreadSafetyMode
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import app.audio.encode.AudioEncodeData
import app.audio.encode.FrameQueue
import app.audio.encode.MultiSourceEncoderFactory
import app.audio.encode.MuxerSession
import app.effects7.Fraction as DecodeFraction
import app.effects7.VideoSourceType
import trimming.TrimJob
import app.parcel.base.VideoRecordRange

class TrimThread(val session: TrimmerFragment) : Thread() {
    /**
     * Replaced for each file in trimVideos, so interrupt closes only the job currently running.
     */
    var exporter: TrimJob? = null
    /**
     * Set by interrupt; trimVideos throws InterruptedException when it sees it at the start of the
     * next file.
     */
    var cancelled: Boolean = false

    /**
     * Returns one new VideoRecordRange per request, in input order, each pointing at its
     * re-encoded file. Cancellation, setup, decode and duration failures raise TrimException after
     * the GL resources created so far are released.
     */
    @Throws(TrimException::class, InterruptedException::class)
    fun trimVideos(fileList: ArrayList<Pair<VideoRecordRange, File>>): List<VideoRecordRange> {
        return fileList.map { (record, file) ->
            if (cancelled) throw InterruptedException()
            val trimJob = TrimJob(session.context, session.playerFactory, session.durationExtractor)
            exporter = trimJob
            val clips = listOf(record)
            // The canvas size comes from the configured resolution and from this single clip's
            // aspect ratio under original aspect settings.
            val editorAspectSettings =
                EditorAspectSettings.Original().apply {
                    setVideoRanges(listOf(record))
                }
            val cameraConfig = session.featureFlags.resolution
            val canvasSize = session.clipFactory.resolveSize(cameraConfig, editorAspectSettings.aspectRatio)
            val renderRequests = listOf(ExportRequest(clips, file, canvasSize))
            // One EGL context serves every request of this file and is released once after them,
            // or on any failure path.
            val glCore = EglCore(null, 2)
            val trimmed = renderRequests.map { request ->
                if (trimJob.closed) {
                    glCore.release()
                    throw TrimException("Canceled", null)
                }
                val size = request.size
                val absolutePath = request.outputFile.absolutePath
                // The ranges in frames are encoded one after another into the same output file by
                // the loop below.
                val frames = request.frames as List<VideoRecordRange>
                val listener = SignalingEncoderListener()
                GlUtils.checkGlState("Prepare GL in Export Thread")
                // The encode data gets a single empty frame queue and no separate audio URI, and
                // the same queue list feeds the audio encoder factory.
                val audioUri = Uri.EMPTY
                val singletonList = listOf(FrameQueue())
                val audioEncodeData = AudioEncodeData(singletonList, audioUri)
                // Grows by the duration written for each range and is passed to every new
                // VideoTrimWorker.
                var offset = 0L
                val muxerSession = try {
                    val audioEncoderFactory = MultiSourceEncoderFactory(singletonList)
                    val format =
                        AppUtils.createVideoFormat(size, false, 1.0f, false, false)
                    val created = MuxerSession(
                        null,
                        audioEncoderFactory,
                        absolutePath,
                        audioEncodeData,
                        listener,
                        0L,
                        1.0f,
                        format,
                        size,
                        false
                    )
                    // prepare must succeed before the input surface is read; any failure here
                    // releases the EGL context and is rethrown as TrimException.
                    created.prepare()
                    created
                } catch (e: Exception) {
                    glCore.release()
                    Log.w("VideoTrimWork", "Cannot trim video", e)
                    throw TrimException("Cannot trim video!", e)
                }
                val inputSurface = muxerSession.getInputSurface()
                val encoder = VideoEncoder(
                    glCore,
                    inputSurface,
                    true
                )
                muxerSession.startRecording()
                encoder.makeCurrent()
                // Culling, depth testing and blending are off and the viewport spans the whole
                // output size, so each frame covers the full output without depth or blending
                // effects.
                GLES20.glDisable(GLES20.GL_CULL_FACE)
                GLES20.glDisable(GLES20.GL_DEPTH_TEST)
                GLES20.glDisable(GLES20.GL_BLEND)
                GLES20.glViewport(0, 0, size.width, size.height)
                GLES20.glClearColor(0f, 0f, 0f, 0f)
                val videoEffectsData = EffectResources()
                Log.d("VideoTrimWork", "Trimming video...")
                for (range in frames) {
                    // A cancel in the middle of a file stops recording and releases the muxer, EGL
                    // context, effects and encoder before throwing.
                    if (trimJob.closed) {
                        muxerSession.stopRecording()
                        glCore.release()
                        videoEffectsData.release()
                        encoder.release()
                        throw TrimException("Canceled", null)
                    }
                    val uri = range.sourceUri
                    // Example: playFromMs 1500 gives startNs 1,500,000,000, and the seek below
                    // uses 1,500,000 microseconds.
                    val startNs = range.playFromMs * 1_000_000L
                    val endNs = range.playToMs * 1_000_000L
                    val context = trimJob.context
                    val videoTrimWorker = VideoTrimWorker(
                        context,
                        trimJob.decoderFactory,
                        offset,
                        startNs,
                        endNs,
                        audioEncodeData,
                        uri,
                        muxerSession,
                        encoder,
                        listener,
                        videoEffectsData,
                        size,
                        range.rotation,
                        range.drawParams
                    )
                    try {
                        // Audio is decoded only when the worker found an audio source, over the
                        // same start and end expressed as fractions of a second. A decoding
                        // exception is printed and treated like missing audio.
                        if (videoTrimWorker.audioSource != null) {
                            val mode = com.fenriro.sdk.ve.media.NormalizationMode.NORMALIZED
                            val denominator = 1E9.toLong()
                            videoTrimWorker.pendingAudio =
                                com.fenriro.sdk.ve.media.AudioDataLoader.decodeAudio(
                                    context,
                                    uri,
                                    mode,
                                    DecodeFraction(startNs, denominator),
                                    DecodeFraction(endNs, denominator)
                                )?.samples
                        }
                    } catch (e: Exception) {
                        e.printStackTrace()
                    }
                    // Example: a 1 s clip gives numSamples 192,000, and capacity rounds to 193,920
                    // bytes, already even.
                    if (videoTrimWorker.pendingAudio == null) {
                        // Silent stereo 16-bit 48 kHz buffer for the clip duration, with 1% headroom
                        val seconds = (endNs - startNs) / 1E9
                        val factor = 2.0
                        val numSamples = Math.round(seconds * factor * 48000 * factor)
                        val alignment = 2L
                        val capacity = Math.round((numSamples - numSamples % alignment) * 1.01)
                        videoTrimWorker.pendingAudio =
                            ByteBuffer.allocateDirect((capacity - capacity % alignment).toInt())
                                .order(ByteOrder.nativeOrder())
                    }
                    // The decoder hands frames to the worker's frameHandler and plays from the
                    // seek point; clear runs once play returns, whatever the result.
                    val wrapped = com.fenriro.sdk.ve.media.FrameListenerHolder(videoTrimWorker.frameHandler)
                    val decoder = VideoDecoderFactory.createDecoder(
                        videoTrimWorker.context,
                        videoTrimWorker.uri,
                        wrapped,
                        videoTrimWorker.rotationTask
                    )
                    videoTrimWorker.decoder = decoder
                    decoder.seekTo(startNs / 1000L)
                    val state = decoder.play()
                    decoder.clear()
                    // An unfinished or failed decode clears firstTimestampUs. The null check below
                    // then aborts this file.
                    if (state != com.fenriro.sdk.ve.media.DecodeResult.FINISHED || videoTrimWorker.failed) {
                        Log.e("VideoTrimWork", "Cannot trim video: unable to decode!", null)
                        videoTrimWorker.firstTimestampUs = null
                    }
                    // The worker's textures are deleted for every range before the success check,
                    // so a failed range does not leave them allocated.
                    val textureIds = videoTrimWorker.textureIds
                    GLES20.glDeleteTextures(textureIds.size, textureIds, 0)
                    GlUtils.checkGlError("Clear YUV Textures")
                    val first = videoTrimWorker.firstTimestampUs
                    // Duration written for this clip: last frame time plus one frame interval
                    val written: Long? = if (first == null) {
                        null
                    } else {
                        // At 30 fps the first term is 33,333,333, which is added to the span
                        // between the first and last presentation times.
                        1000000000L / videoTrimWorker.frameRate + (videoTrimWorker.lastPtsUs - first)
                    }
                    // A null here means the decode did not finish, the worker failed, or
                    // firstTimestampUs was never set. The file is then abandoned after the muxer,
                    // encoder, effects and EGL context are released.
                    if (written == null) {
                        muxerSession.stopRecording()
                        encoder.release()
                        videoEffectsData.release()
                        glCore.release()
                        throw TrimException("Could not process video = $uri", null)
                    }
                    offset += written
                }
                // Recording is stopped and the encoders are waited on before the output file is
                // opened to read its duration.
                muxerSession.stopRecording()
                muxerSession.waitForEncoders()
                Log.d(
                    "VideoTrimWork",
                    "Trim completed successfully. Video = $absolutePath"
                )
                encoder.release()
                videoEffectsData.release()
                try {
                    val outputUri = Uri.fromFile(File(absolutePath))
                    // The output becomes a range with the source's mediaId, the measured duration
                    // as both length and play-to point, zero rotation, GALLERY type and draw
                    // params fetched from Koin; run matches on that mediaId to replace the source
                    // clip.
                    val duration = trimJob.durationExtractor.getDuration(trimJob.context, outputUri)
                    val uuid = record.mediaId
                    val rotation = Rotation.ROTATION_0
                    val drawParams =
                        org.koin.java.KoinJavaComponent.get(VideoDrawParams::class.java) as VideoDrawParams
                    VideoRecordRange(
                        uuid,
                        duration,
                        1.0f,
                        outputUri,
                        "video/mp4",
                        0L,
                        duration,
                        rotation,
                        rotation,
                        drawParams,
                        VideoSourceType.GALLERY,
                        null,
                        false,
                        Uri.EMPTY,
                        1.0f,
                        true,
                        true,
                        null
                    )
                } catch (e: IOException) {
                    glCore.release()
                    Log.w(
                        "VideoTrimWork",
                        "Cannot extract video duration from = $absolutePath",
                        e
                    )
                    throw TrimException("Cannot extract video duration!", e)
                } catch (e: IllegalArgumentException) {
                    glCore.release()
                    Log.w(
                        "VideoTrimWork",
                        "Cannot extract video duration from = $absolutePath",
                        e
                    )
                    throw TrimException("Cannot extract video duration!", e)
                }
            }
            // Reached only when every request of this file succeeded; the per-file lists are
            // flattened into one result.
            glCore.release()
            trimmed
        }.flatten()
    }

    /**
     * The flags are read only at loop boundaries in trimVideos, so a range that is already
     * decoding runs to its end before the cancel takes effect.
     */
    override fun interrupt() {
        cancelled = true
        exporter?.closed = true
        super.interrupt()
    }

    override fun run() {
        val session = this.session
        val editor = session.editor
        // Only clips for which exceedsMaxResolution is true are trimmed; the others pass through
        // unchanged.
        val highResolutionClips = session.clips().filter { clip -> session.exceedsMaxResolution(clip) }
        val fileList = highResolutionClips.mapTo(ArrayList(highResolutionClips.size)) { range ->
            val timeText = lazy(LazyThreadSafetyMode.NONE) {
                SimpleDateFormat("yyyyMMdd_HHmmss", Locale.US)
            }.value.format(Date())
            val fileName = timeText + "_" + range.hashCode() + ".mp4"
            val uri = Uri.fromFile(session.clock.paths().tempDir)
                .buildUpon()
                .appendPath(fileName)
                .build()
            Pair(range, uri.toFile())
        }
        // Any exception from trimming or copying, cancellation included, becomes a failure. On
        // success, copied ranges replace clips with the same mediaId, and every clip keeps its
        // original position.
        val result = runCatching {
            val trimmedClips = trimVideos(fileList)
                .map { clip -> (editor as SessionEditor).copyVideoToMovies(clip) }
            session.clips().map { clip ->
                trimmedClips.firstOrNull { it.mediaId == clip.mediaId } ?: clip
            }
        }
        val state: TrimState
        if (result.exceptionOrNull() == null) {
            val clips = result.getOrThrow()
            // The refresh of the fragment's clips and state runs on the IO dispatcher, and
            // saveEditorVideos proceeds without waiting for it.
            session.viewModelScope.launch(Dispatchers.IO) {
                SaveSessionContinuation(0, session).execute()
            }
            (editor as SessionEditor).saveEditorVideos(clips)
            state = SuccessState(clips, session.sourceMedia)
        } else {
            state = FailureState(null)
        }
        // Temp files are deleted on both success and failure, after the copy step has used them.
        // The state is then posted with postValue because this runs off the main thread.
        fileList.forEach { it.second.delete() }
        session.errorEvents.postValue(ConsumableValue(state))
    }
}
