/*
 * Runs one video export from start to finish under a lock. It turns the export's ranges and speed
 * effects into tables of speeds and timestamps, one row per range. It then sets up an offscreen
 * EGL context, an effects renderer and an encoder helper, gathers audio sources from the clips and
 * the music effects, and encodes the ranges in order. Another thread may set cancelled:
 * checkCancelled throws between stages, and processClips skips any ranges not yet started. Nested
 * finally blocks release resources in the reverse order of creation, and the outer finally clears
 * the flags, signals finished and unlocks.
 */
package app.export2

import android.content.Context
import android.media.MediaCodecList
import android.net.Uri
import android.opengl.EGL14
import android.opengl.EGLDisplay
import android.opengl.GLES20
import android.os.ParcelUuid
import android.os.SystemClock
import android.util.Log
import android.util.SparseArray
import android.util.SparseLongArray
import audio.MethodChannelImpl
import app.audio2.MediaFormatParams
import com.fenriro.sdk.core.effects.FadeEffect
import config.ConfigProvider
import app.media.MediaType
import app.video.OriginalResolution
import app.media.MediaSource
import app.media.VideoDecoderFactory
import app.effects.gl.EffectsRendererFactory
import app.effects.gl.GLEffectsDrawer
import app.effects.EglCore
import encoding.AudioAvcVideoExporterHelper
import app.errors.ExportException
import dispatch.EventDispatcher
import app.export.error.EncodingException
import app.export.error.ExportIoException
import app.export.error.ExportStoppedException
import app.video.FrameRanges
import frames.calculateDurationUntil
import gl.GlUtils
import app.export.video.ImageFitter
import app.export.video.SlideImage
import app.util3.AppUtils
import app.camera.ar.PipHelper.Companion.getMediaTypeFromMime
import app.export.ExportParams
import app.export.UploadJob
import app.tasks2.FrameCallback
import app.parcel.base.VideoRecordRange
import app.audio.encode.AudioEncodeData
import app.audio.encode.FrameQueue
import app.decoder.EditorUtils
import java.util.UUID
import java.util.concurrent.Executors
import java.util.concurrent.locks.Condition
import java.util.concurrent.locks.ReentrantLock
import kotlin.jvm.internal.Ref
import kotlin.math.ceil
import kotlin.math.max
import kotlin.math.min

class ExportTask {
    /**
     * Held for the whole of export(), so two exports on one instance run one after the other.
     * Waiters must take this lock before awaiting finished.
     */
    @JvmField val lock = ReentrantLock()
    /**
     * Signalled with signalAll in export()'s outer finally, after running and cancelled have been
     * cleared.
     */
    @JvmField val finished: Condition = lock.newCondition()
    /** True from an export's start to its end, while it holds lock; waiters on finished wait while it is set. */
    @Volatile @JvmField var running = false
    /**
     * The frame exporter that processClips is running now. It is volatile so other threads can see
     * which step is active. It is not cleared when the export ends.
     */
    @Volatile @JvmField var currentStep: BaseFrameExporter? = null
    /**
     * Set from outside to stop an export. It is read at stage boundaries and before each range,
     * and export() resets it to false when it ends, so a request only stops the export that is
     * running.
     */
    @Volatile @JvmField var cancelled = false

    /**
     * Throws ExportStoppedException, which unwinds through export()'s finally blocks so every
     * resource created so far is released.
     */
    @Throws(ExportStoppedException::class)
    fun checkCancelled() {
        if (cancelled) {
            throw ExportStoppedException()
        }
    }

    @Throws(
        ExportException::class,
        InterruptedException::class,
        EncodingException::class,
        ExportIoException::class
    )
    /**
     * The order is: build the speed and timing tables, set up GL, the renderer and the effects
     * drawer, then the audio sources and the encoder, then processClips. A failure or cancel at
     * any point still reaches the finally blocks.
     */
    fun export(
        ctx: Context,
        uploadJob: UploadJob,
        decoderFactory: VideoDecoderFactory,
        effectFactory: EffectsRendererFactory,
        outputPath: String,
        initialExportParams: ExportParams,
        useHardwareEncoder: Boolean,
        disableParallelExport: Boolean,
        configProvider: ConfigProvider,
        ignoreShortTail: Boolean
    ) {

        // The lock is taken before the try block, so the finally that unlocks only runs once the
        // lock is actually held.
        lock.lock()
        running = true
        try {

        val startProcessTime = SystemClock.elapsedRealtimeNanos()
        Log.d(TAG, " ======= EXPORT START ======= ")

        val frameRanges = FrameRanges().apply {
            update(initialExportParams.videoRangeList.ranges, true)
        }

        // Per range, the total playback length after speed effects, in the same units as timings.
        // buildVideoClips divides these values by 1_000_000 to get milliseconds.
        val mediaDurations = SparseLongArray()

        // Both tables have one entry per millisecond of range duration. Speeds start at 1f and
        // timings at 0, so a range with no speed effect plays at normal rate.
        val speeds = SparseArray<FloatArray>()
        val timings = SparseArray<LongArray>()
        val ranges = initialExportParams.videoRangeList.ranges
        for (rangeIdx in ranges.indices) {
            val frameCount = ranges[rangeIdx].rangeDurationMs.toInt()
            speeds.put(rangeIdx, FloatArray(frameCount).also { it.fill(1f) })
            timings.put(rangeIdx, LongArray(frameCount))
        }
        // Each speed effect spans from window startWindow at index startTime to window endWindow
        // at index endTime (exclusive). It overwrites every speed entry it covers, so a later
        // effect in the stack wins where two overlap.
        val speedStack = initialExportParams.effects.speedStack
        for (s in speedStack) {
            val start = s.startWindow
            // Only the end window is clamped to the last range. Index bounds inside a window are
            // clamped with coerceAtMost against the array size.
            val end = s.endWindow.coerceAtMost(speeds.size() - 1)
            val startByFrame = s.startTime
            val endByFrame = s.endTime

            // When the effect lies within one range, only [startTime, min(size, endTime)) is set.
            // Example: size 1000, startTime 200, endTime 1500 sets entries 200 to 999.
            if (start == end) {
                val arr = speeds.get(start)
                for (i in startByFrame until arr.size.coerceAtMost(endByFrame)) {
                    arr[i] = s.speed.toFloat()
                }
            } else {
                // When the effect spans several ranges, it sets the tail of the first range from
                // startTime, the head of the last range up to endTime, and every entry of the
                // ranges in between.
                val startSpeeds = speeds.get(start)
                for (i in startByFrame until startSpeeds.size) {
                    startSpeeds[i] = s.speed.toFloat()
                }
                val e = speeds.get(end)
                for (i in 0 until e.size.coerceAtMost(endByFrame)) {
                    e[i] = s.speed.toFloat()
                }

                for (i in (start + 1) until end) {
                    val m = speeds.get(i)
                    for (j in m.indices) {
                        m[j] = s.speed.toFloat()
                    }
                }
            }
        }

        // Frame timestamps in microseconds, each frame lasting 1 / speed seconds
        for (rangeIdx in ranges.indices) {
            val t = timings.get(rangeIdx)
            val timeForSetPtsS = speeds.get(rangeIdx)
            var lastTimeNs = 0L
            // lastSpeed ends as the speed of the final entry. That entry's length is added after
            // the loop, because the loop only advances past entries 0 to size-2.
            var lastSpeed = timeForSetPtsS[0]
            for (aI in 1 until t.size) {
                lastSpeed = timeForSetPtsS[aI]
                // Each timestamp adds the previous entry's length, 1_000_000 / speed. Example:
                // speeds [1, 1, 2] give timings [0, 1_000_000, 2_000_000].
                lastTimeNs += (1.0 / timeForSetPtsS[aI - 1] * 1_000_000L).toLong()
                t[aI] = lastTimeNs
            }
            // Range length = last timestamp + length of the last entry. For speeds [1, 1, 2] that
            // is 2_000_000 + 500_000 = 2_500_000. For 1000 entries at speed 2 it is 500_000_000,
            // which buildVideoClips reads as 500 ms.
            mediaDurations.append(rangeIdx, lastTimeNs + (1_000_000L * (1.0 / lastSpeed)).toLong())
        }

        checkCancelled()

        val glContext = EglCore(null, 2)
        // GL calls need a current surface. This 64x64 offscreen surface gives the context one
        // before any real output surface exists, and it is destroyed by hand in the finally.
        var dummySurface = (glContext.createOffscreenSurface(64, 64))
        try {
        glContext.makeCurrent(dummySurface)
        // 0.1 Prepare GL
        val canvasSize = initialExportParams.size
        GLES20.glDisable(GLES20.GL_CULL_FACE)
        GLES20.glDisable(GLES20.GL_DEPTH_TEST)
        GLES20.glDisable(GLES20.GL_BLEND)
        // The viewport matches the export canvas, and the clear colour is fully transparent black.
        GLES20.glViewport(0, 0, canvasSize.width, canvasSize.height)
        GLES20.glClearColor(0.0f, 0.0f, 0.0f, 0.0f)
        GlUtils.prepareState()
        GlUtils.checkGlError("Prepare GL in Export Thread")

        // 3 Render
        val renderEngine = effectFactory.createRenderer(
            initialExportParams.size.width,
            initialExportParams.size.height
        )
        // Releases the renderer once the drawer and encoder below have been released, since the
        // drawer is built on top of it.
        try {

        // export
        val screenEffects =
            GLEffectsDrawer(
                frameRanges,
                initialExportParams.effects.visualStack,
                initialExportParams.size.width,
                initialExportParams.size.height,
                renderEngine,
                true
            )
        // Stays null until the helper is fully built, so the finally only releases an encoder that
        // exists.
        var encodingAvc: AudioAvcVideoExporterHelper? = null
        try {
        checkCancelled()

            // 6. Video encoding
            // 6.1 Prepare
            val useSlowMotion = initialExportParams.resolution == OriginalResolution
            // These are audio sources taken from the clips themselves, with timeline positions
            // that include speed effects. The loop below only logs them.
            val videoToBigFrameCopy =
                buildVideoClips(ctx, initialExportParams, ranges, mediaDurations)

            for (pair in videoToBigFrameCopy) {
                Log.d(
                    TAG,
                    "Audio track = ${pair.sourceUri}, volume = ${pair.volume}"
                )
            }

            // Music effects are placed on the timeline after speed effects and cut at the
            // speed-adjusted end of the timeline. The flag is true unless ignoreShortTail is set.
            val preparedAudioTracks = buildAudioTracks(
                initialExportParams,
                frameRanges,
                (ignoreShortTail == false)
            )

            val timedEffects = initialExportParams.effects.speedStack
            val musicExtractorManager = MethodChannelImpl(
                ctx,
                preparedAudioTracks,
                videoToBigFrameCopy,
                timedEffects
            )

            val audioParams: AudioEncodeData
            // If there is any audio source at all, the encoder gets one FrameQueue and the extra
            // audio file. Otherwise it gets no queues and Uri.EMPTY.
            if ((preparedAudioTracks + videoToBigFrameCopy).isNotEmpty()) {
                audioParams = AudioEncodeData(
                    listOf(FrameQueue()),
                    initialExportParams.extraAudioFile
                )
            } else {
                audioParams = AudioEncodeData(listOf(), Uri.EMPTY)
            }
            // The fastest speed among the ranges is passed in, together with the canvas size, the
            // HEVC preference and the slow-motion flag.
            val recordingFormat = AppUtils.createRecordingFormat(
                initialExportParams.size,
                initialExportParams.useHevcIfPossible,
                ranges.maxOf { it.speed }.toFloat(),
                useSlowMotion,
                true
            )

            // Here mediaFormatParams is only used to describe the chosen format against the
            // device's codecs in the log line below.
            val codecList = MediaCodecList(MediaCodecList.ALL_CODECS)
            val mediaFormatParams = MediaFormatParams(recordingFormat, codecList.codecInfos.toList())
            Log.d(
                TAG,
                "Encoding bundle: \n" +
                        "device hardware = ${configProvider}\n" +
                        "$outputPath; \n" +
                        "${initialExportParams.resolution}(${initialExportParams.size}); ${mediaFormatParams.describe()}"
            )
            val audioAvcVideoExporterHelper = AudioAvcVideoExporterHelper(
                outputPath,
                musicExtractorManager,
                audioParams,
                glContext,
                recordingFormat,
                initialExportParams,
                EventDispatcher(uploadJob, 18)
            )
            // From this point the inner finally releases the helper, even if processClips throws
            // or a cancel is detected.
            encodingAvc = audioAvcVideoExporterHelper
            checkCancelled()

            // 6.2 Start processing
            val startTiming = SystemClock.elapsedRealtimeNanos()

            // Encodes every range in order through the shared encoder and effects drawer.
            // Cancellation inside it shows up as the checkCancelled that follows.
            processClips(
                context = ctx,
                decoderFactory = decoderFactory,
                initialExportParams = initialExportParams,
                ranges = ranges,
                exporterHelper = audioAvcVideoExporterHelper,
                glFxDrawer = screenEffects,
                speedStack = speeds,
                timings = timings,
                durationStack = mediaDurations,
                useHardwareEncoder = useHardwareEncoder,
                uploadJob = uploadJob,
                disableParallelExport = disableParallelExport
            )

            checkCancelled()

            logElapsed("Total processing", startTiming)
        } finally {
            encodingAvc?.release()
            screenEffects.release()
        }
        } finally {
            renderEngine.release()
        }
        } finally {
            // The dummy surface is destroyed through the display of the context, and the local is
            // then set to EGL_NO_SURFACE.
            glContext.release()
            EGL14.eglDestroySurface(glContext.display as EGLDisplay, dummySurface)
            dummySurface = EGL14.EGL_NO_SURFACE

            if (cancelled) {
                Log.d(TAG, "======= EXPORT STOPPED ======= ")
            } else {
                logElapsed(
                    "Done Video: ${initialExportParams.resolution}(${initialExportParams.size}); " +
                            "${frameRanges.totalDuration} ms; $outputPath", startProcessTime
                )
                Log.d(TAG, "======= EXPORT FINISHED ======= ")
            }
        }
        } finally {

            // These run on every exit, including exceptions. The flags are cleared before
            // signalAll, so woken waiters see running as false and the next export starts
            // uncancelled.
            cancelled = false
            running = false
            finished.signalAll()
            lock.unlock()
        }
    }

    // region processClips
    @Throws(
        ExportException::class,
        InterruptedException::class,
        EncodingException::class,
        ExportIoException::class
    )
    /**
     * Builds one exporter per range, chosen by MIME type, and runs each to completion before
     * starting the next. A shared offset moves each range's output timestamps past the ranges
     * already encoded.
     */
    private fun processClips(
        context: Context,
        decoderFactory: VideoDecoderFactory,
        initialExportParams: ExportParams,
        ranges: List<VideoRecordRange>,
        exporterHelper: AudioAvcVideoExporterHelper,
        glFxDrawer: GLEffectsDrawer,
        speedStack: SparseArray<FloatArray>,
        timings: SparseArray<LongArray>,
        durationStack: SparseLongArray,
        useHardwareEncoder: Boolean,
        uploadJob: UploadJob,
        disableParallelExport: Boolean,
    ) {

        // Running start offset of the current range, in the units of durationStack. Each exporter
        // is given its value at creation, and the FrameCallback gets the ref itself.
        val audioLongRef = Ref.LongRef()
        // One single-thread executor is shared by every video range and shut down in the finally,
        // whether the loop ends normally or throws.
        val parallelExportExecutor = Executors.newSingleThreadExecutor()

        // The sum of the raw range durations in ms, with no speed effects applied. It is passed to
        // each FrameCallback as the total duration.
        val globalVideoDuration = ranges.fold(0L) { acc, range -> acc + range.rangeDurationMs }
        try {
        // After a cancel, the return only skips the current iteration, so each later range is
        // skipped too and none of them is encoded.
        ranges.forEachIndexed { index, range ->
            if (cancelled) return@forEachIndexed

            // Video ranges are decoded through decoderFactory. Image ranges are shown for their
            // speed-adjusted duration from durationStack. Any other MIME type aborts the export.
            val decoder = when (getMediaTypeFromMime(range.mimeType)) {
                MediaType.Video -> {
                    VideoExportWork(
                        context,
                        decoderFactory,
                        initialExportParams,
                        index,
                        audioLongRef.element,
                        glFxDrawer,
                        exporterHelper,
                        timings[index],
                        speedStack[index],
                        range,
                        useHardwareEncoder,
                        parallelExportExecutor,
                        disableParallelExport
                    )
                }

                MediaType.Image -> {

                    try {
                        // Any exception from opening the file or building the image exporter is
                        // reported as one ExportException naming the export file.
                        val pfd = context.contentResolver.openFileDescriptor(range.sourceUri, "r")

                        val decoder = SlideImage(
                            pfd,
                            initialExportParams.size
                        )

                        val formatter = ImageFitter(0)

                        PictureFrameExporter(
                            initialExportParams,
                            index,
                            audioLongRef.element,
                            durationStack[index],
                            glFxDrawer,
                            exporterHelper,
                            timings[index],
                            speedStack[index],
                            decoder,
                            formatter
                        )
                    } catch (e: Exception) {
                        throw ExportException("Error make video from picture on ${initialExportParams.fileName}")
                    }
                }
                else -> throw ExportException("Unknown file mimetype ${range.mimeType}")
            }

            // Published before encoding starts, so other threads can see the active step while
            // encodeAll blocks.
            currentStep = decoder

            currentStep?.encodeAll(FrameCallback(
                startTimeNs = audioLongRef,
                durationMs = globalVideoDuration,
                uploadJob = uploadJob,
            ))

            // Advances the offset by this range's speed-adjusted length. Example: offsets 0 then
            // 2_500_000 for a first range of 2_500_000.
            audioLongRef.element += durationStack[index]
        }
        } finally {
        parallelExportExecutor.shutdown()
        }
    }
    // endregion

    // region buildVideoClips
    private fun buildVideoClips(
        context: Context,
        initialExportParams: ExportParams,
        ranges: List<VideoRecordRange>,
        durationStack: SparseLongArray
    ): ArrayList<ExportAudioSource> {
        // Builds one audio source per range from the clip's own audio, and a second one when the
        // range has an additional audio URI. Either is dropped if it cannot be opened.
        val timedEffects = initialExportParams.effects.speedStack
        val selectedFade = FadeEffect.NONE

        // Timeline positions are found by walking the ranges in order with two running totals.
        val videoToBigFrameCopy = ArrayList<ExportAudioSource>()
        // absoluteMs sums the speed-adjusted range lengths, and absoluteVideoMs sums the raw
        // rangeDurationMs. The first is the base for startOnTimelineMs, and the second is what
        // calculateDurationUntil is given.
        var absoluteMs = 0L
        var absoluteVideoMs = 0L

        ranges.forEachIndexed { rangeIndex, range ->
            val durationVideoRangeMs = (durationStack[rangeIndex] / 1_000_000L).toInt().toLong()
            // Any failure while opening or reading the media makes this null, and listOfNotNull
            // then leaves it out.
            var source = runCatching {
                MediaSource(context, range.sourceUri).run {
                    val progress = this.lastModified
                    // The start on the source is the later of playFromMs and lastModified / 1000
                    // rounded up. Example: playFromMs 1000 and lastModified 2500 give max(1000, 3)
                    // = 1000.
                    val startMs = maxOf(range.playFromMs, ceil(progress / 1000.0).toLong() )
                    // The length is capped both by what remains of the range after startMs and by
                    // the media's length.
                    val durationMs = minOf(range.playToMs - startMs, length)

                    // Turns the offset into the range (startMs - playFromMs) into a timeline
                    // amount through the speed stack, and adds it to the range's timeline start
                    // below.
                    val untilStartMs = timedEffects.calculateDurationUntil(
                        startMs - range.playFromMs,
                        absoluteVideoMs
                    )
                    close()

                    ExportAudioSource(
                        uuid = range.mediaId,
                        sourceUri = range.sourceUri,
                        startOnSourceMs = startMs,
                        effectDurationMs = durationVideoRangeMs,
                        startOnTimelineMs = absoluteMs + untilStartMs,
                        normalSpeedEffectDurationMs = durationMs,
                        volume = initialExportParams.volumeVideo,
                        fadeEffect = selectedFade,
                        remoteUri = null,
                    )
                }
            }.getOrNull()

            // Only ranges with a non-empty additional URI get this source. It uses a fresh random
            // UUID and the range's own volume, not volumeVideo.
            var extra = if (range.additionalAudioSourceUri == Uri.EMPTY) null else {
                runCatching {
                    MediaSource(context, range.additionalAudioSourceUri).run {
                        val progress = this.lastModified
                        val startMs = max(
                            range.playFromMs,
                            ceil(progress / 1000.0).toLong()
                        )
                        val durationMs = min(range.playToMs - startMs, length)

                        val untilStartMs = timedEffects.calculateDurationUntil(
                            startMs - range.playFromMs,
                            absoluteVideoMs
                        )
                        close()

                        ExportAudioSource(
                            uuid = ParcelUuid(UUID.randomUUID()),
                            sourceUri = range.additionalAudioSourceUri,
                            startOnSourceMs = startMs,
                            effectDurationMs = durationVideoRangeMs,
                            startOnTimelineMs = absoluteMs + untilStartMs,
                            normalSpeedEffectDurationMs = durationMs,
                            volume = range.additionalAudioSourceVolume,
                            fadeEffect = selectedFade,
                            remoteUri = null,
                        )
                    }
                }.getOrNull()
            }

            absoluteMs += durationVideoRangeMs
            absoluteVideoMs += range.rangeDurationMs
            // Per range, the clip audio comes before the extra audio in the list.
            val result = listOfNotNull(source, extra)
            videoToBigFrameCopy.addAll(result)
        }
        return videoToBigFrameCopy
    }
    // endregion

    // region buildAudioTracks
    private fun buildAudioTracks(
        initialExportParams: ExportParams,
        frameRanges: FrameRanges,
        addPlus1MicroToTimeRange: Boolean
    ): ArrayList<ExportAudioSource> {
        // Maps each music effect's start through the speed stack and trims its length so it ends
        // by the speed-adjusted end of the whole timeline.
        val timedEffects = initialExportParams.effects
        // The end of audio is the full frame-range duration after speed effects.
        val endTimeAudioAtMs = timedEffects.speedStack.calculateDurationUntil(
            frameRanges.totalDuration.toLong(),
            isTimelineAmount = addPlus1MicroToTimeRange
        )

        val balances = ArrayList<ExportAudioSource>()
        for (effect in initialExportParams.musicEffects) {
            val startAtMs = timedEffects.speedStack.calculateDurationUntil(
                effect.startOnTimelineMs,
                isTimelineAmount = addPlus1MicroToTimeRange
            )

            // Example: end 10_000, start 8_000 and normal length 5_000 give min(10_000, 13_000) -
            // 8_000 = 2_000.
            val durationMs = min(
                endTimeAudioAtMs,
                startAtMs + effect.normalSpeedEffectDurationMs
            ) - startAtMs

            // The trimmed length is used both as the effect duration and as the normal-speed
            // duration. The other fields come straight from the music effect.
            balances.add(ExportAudioSource(
                    uuid = effect.uuid,
                    sourceUri = effect.playUri,
                    startOnSourceMs = effect.startOnSourceMs,
                    effectDurationMs = durationMs,
                    startOnTimelineMs = startAtMs,
                    normalSpeedEffectDurationMs = durationMs,
                    volume = effect.volume,
                    fadeEffect = effect.fadeEffect,
                    remoteUri = effect.remoteUri,
                )
            )
        }
        return balances
    }
    // endregion

    companion object {
        private const val TAG = "ExportTask"

        /**
         * Logs the time since exportTime, converting elapsedRealtimeNanos deltas to milliseconds.
         */
        private fun logElapsed(message: String, exportTime: Long) {
            Log.d(TAG, "$message. Execution = ${(SystemClock.elapsedRealtimeNanos() - exportTime) / 1_000_000L} ms")
        }
    }
}
