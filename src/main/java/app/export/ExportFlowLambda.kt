/*
 * Runs one export from start to finish: it signals start, builds a preview on the io dispatcher,
 * turns the module's configuration into one or more ExportParams, adjusts each task's effects and
 * size, then exports all tasks together and publishes the outcome. Work runs off the main thread,
 * and every state change goes to owner.lifecycleData on the main dispatcher. The order is fixed: a
 * failed preview stops the flow before any video task is built. After the export, the preview and
 * a JSON metadata file are written next to owner.uri, the videos go to owner.route, and an
 * ExportAction is reported.
 */
package app.export

import android.graphics.BitmapFactory
import android.media.MediaMetadataRetriever
import android.net.Uri
import android.util.Log
import android.util.Size
import analytics.external.EventForwarder
import android.os.Bundle
import app.analytics.ExportAction
import app.bitmap.ScaleChange as BottomLeftAlignment
import app.bitmap.OffsetChange as BottomRightAlignment
import app.bitmap.StaticImageEffect
import app.bitmap.RadiusChange as TopLeftAlignment
import app.bitmap.AlphaChange as TopRightAlignment
import app.callback.LicenseController
import app.di.wiring.ExportConfig
import androidx.core.net.toFile
import app.audio2.MediaFileNameHelper
import app.editor9.EffectCache
import effects2.Effects
import effects2.SpeedTimedEffect
import effects2.VisualTimedEffect
import app.export2.ExportModule
import app.export2.exportAsync
import app.export2.exportPreview
import app.gallery3.MetadataRetrieverWrapper
import dispatchers.AppDispatchers
import app.video.DefaultResolution
import app.video.OriginalResolution
import app.video.VideoResolution
import app.utils.CommonUtils
import com.fenriro.sdk.core.AspectRatio
import com.fenriro.sdk.core.effects.QuadRenderParams
import com.fenriro.sdk.core.effects.EffectDrawable
import com.circliva.circliva.R
import kotlinx.coroutines.async
import kotlinx.coroutines.withContext
import org.json.JSONObject
import java.io.File
import java.text.SimpleDateFormat
import java.util.Date
import java.util.Stack
import kotlin.math.max
import kotlin.math.min

/**
 * Holds the request whose store, lifecycleData, route and config are used throughout, and the task
 * parameters that drive effects, ranges, volume and resolution.
 */
class ExportFlowLambda(
    private val owner: ExportRequest,
    private val params: ExportTaskParams
) {

    /**
     * Suspends until the whole export, including the file writes and analytics, has finished or
     * the flow has returned early on failure.
     */
    suspend fun invoke() {
        // The start-progress block runs on the main dispatcher before the preview or any video
        // work begins.
        withContext(AppDispatchers.instance.main, emitStartProgress(owner))

        val isExtended = (owner.store as ExportModule).settings.provider == EffectCache.EXTENDED
        // doOnStart is cleared after it runs, so one params object fires it at most once, even if
        // invoke is called again.
        params.doOnStart?.invoke(isExtended)
        params.doOnStart = null

        val module = owner.store
        // The preview is built on the io dispatcher and awaited at once, so the steps stay in
        // order without blocking the main thread.
        val previewResult: Result<ExportedPreview> = module.dispatcher.async(
            AppDispatchers.instance.io,
            block = { exportPreview(params, module) }
        ).await()
        // If the preview fails, the error is posted, the owner's job is cancelled and no video
        // task is created.
        if (previewResult.isFailure) {
            withContext(AppDispatchers.instance.main, emitPreviewError(owner))
            owner.job?.cancel()
            return
        }
        withContext(AppDispatchers.instance.main) {
            owner.lifecycleData.value = ExportProgress(previewResult.getOrThrow().imageUri, null, 0)
        }

        // This listener receives export progress and carries the preview result into the export
        // call below.
        val progressListener = UploadJob(owner, previewResult)
        val extras = owner.extras
        val paramsProvider = module.muxerFactory
        val effects = params.effects
        val videoRanges = params.videoRanges
        val audioTracks = params.musicEffects
        val volume = params.videoVolume
        // Type 0 makes one task per configured variant. Any other type makes a single watermarked
        // task with a dated file name.
        val taskParams = when (paramsProvider.type) {
            0 -> {
                // The output directory is deleted and recreated, so files from an earlier export
                // in it are removed before new ones are written.
                val directory = paramsProvider.exportDirName.toFile()
                directory.deleteRecursively()
                directory.mkdirs()
                val config = paramsProvider.config as ExportConfig
                // A quality string that is not in the list falls back to DefaultResolution.
                config.variants.map { variant ->
                    val resolution = when (variant.quality) {
                        "fhd1080p" -> VideoResolution.FHD
                        "uhd2160p" -> VideoResolution.UHD
                        "hd720p" -> VideoResolution.HD
                        "qhd1440p" -> VideoResolution.QHD
                        "qhd540p" -> VideoResolution.QHD540
                        "vga360p" -> VideoResolution.VGA360
                        "vga480p" -> VideoResolution.VGA480
                        "original" -> OriginalResolution
                        else -> DefaultResolution
                    }
                    // A null watermark keeps the effects unchanged. Otherwise the image from
                    // watermarkProvider is placed using the aligned class chosen below.
                    val watermark = config.watermark
                    val variantEffects = if (watermark == null) {
                        effects
                    } else {
                        // The 16 dp margin is converted to pixels for the current display density.
                        val offset = CommonUtils.dpToPx(16)
                        // Any position other than the three named ones falls through to
                        // BottomRightAlignment.
                        val alignment = when (watermark.position) {
                            "topRight" -> TopRightAlignment(offset)
                            "topLeft" -> TopLeftAlignment(offset)
                            "bottomLeft" -> BottomLeftAlignment(offset)
                            else -> BottomRightAlignment(offset)
                        }
                        watermarked(effects, paramsProvider.watermarkProvider, alignment)
                    }
                    // Volume is clamped to the range 0 to 1. For example, 1.4 becomes 1.0 and -0.2
                    // becomes 0.0. The last argument comes from variant.enabled.
                    ExportParams(
                        resolution,
                        AspectRatio(0.0),
                        variantEffects,
                        videoRanges,
                        false,
                        directory,
                        ".mp4",
                        variant.name,
                        min(max(0.0f, volume), 1.0f),
                        audioTracks,
                        Uri.EMPTY,
                        null,
                        Size(0, 0),
                        variant.enabled
                    )
                }
            }
            else -> {
                val directory = paramsProvider.exportDirName.toFile()
                directory.deleteRecursively()
                directory.mkdirs()
                // This branch always applies the watermark at the bottom-right offset, whatever
                // the config says.
                val watermarkedEffects = watermarked(
                    effects,
                    paramsProvider.watermarkProvider,
                    BottomRightAlignment(CommonUtils.dpToPx(16))
                )
                // The name is "export_" followed by the current date formatted with the helper's
                // SimpleDateFormat.
                val fileName = "export_" + ((paramsProvider.config as MediaFileNameHelper).dateFormat.value as SimpleDateFormat).format(Date())
                listOf(
                    ExportParams(
                        DefaultResolution,
                        AspectRatio(0.0),
                        watermarkedEffects,
                        videoRanges,
                        true,
                        directory,
                        ".mp4",
                        fileName,
                        min(max(0.0f, volume), 1.0f),
                        audioTracks,
                        Uri.EMPTY,
                        null,
                        Size(0, 0),
                        true
                    )
                )
            }
        }
        Log.d("ExportDataProvider", "requestExportAsync taskParams = $taskParams")

        // Each task gets new Stack instances, so adding, clearing and re-adding below never
        // changes the stacks held by the task's own Effects.
        val tasks = taskParams.map { task ->
            val license = LicenseController.license
            val taskEffects: Effects
            // Without an active license a watermark image is added on top of the visual effects
            if (license == null || !license.supportsExportApi) {
                val copiedEffects = task.effects.copy()
                val context = module.context
                val alignment = BottomRightAlignment(CommonUtils.dpToPx(16))
                val visualEffects = Stack<VisualTimedEffect>()
                visualEffects.addAll(copiedEffects.visualStack)
                val musicEffects = Stack<SpeedTimedEffect>()
                musicEffects.addAll(copiedEffects.speedStack)
                taskEffects = Effects(visualEffects, musicEffects)
                // If decoding returns null, no watermark effect is created and the export goes on
                // without one. When it is created, it is pushed last, above every copied visual
                // effect.
                val bitmap = BitmapFactory.decodeResource(context.resources, R.drawable.df_fsfw)
                val watermark = if (bitmap != null) StaticImageEffect(bitmap, alignment) else null
                if (watermark != null) {
                    visualEffects.add(VisualTimedEffect(watermark))
                }
            } else {
                val visualEffects = Stack<VisualTimedEffect>()
                visualEffects.addAll(task.effects.visualStack)
                val musicEffects = Stack<SpeedTimedEffect>()
                musicEffects.addAll(task.effects.speedStack)
                taskEffects = Effects(visualEffects, musicEffects)
            }

            // Each branch yields the resolution to export at and the frame size to encode.
            val (exportResolution, videoSize) = when (val resolution = task.resolution) {
                is OriginalResolution -> {
                    // The size stays 0x0 if the first range's source cannot be opened.
                    var size = Size(0, 0)
                    val context = module.context
                    val sourceUri = task.videoRangeList.ranges.first().sourceUri
                    val retriever = runCatching {
                        val mediaRetriever = MediaMetadataRetriever()
                        try {
                            // A failed setDataSource releases the retriever before rethrowing, so
                            // runCatching turns the failure into null.
                            mediaRetriever.setDataSource(context, sourceUri)
                        } catch (e: Exception) {
                            mediaRetriever.release()
                            throw e
                        }
                        MetadataRetrieverWrapper(mediaRetriever)
                    }.getOrNull()
                    // use closes the wrapper after the size is read.
                    retriever?.use {
                        val rotation = it.rotation
                        // A 90 or 270 degree rotation swaps width and height. For example, a
                        // 1920x1080 stream with rotation 90 gives Size(1080, 1920).
                        size = if (rotation != 90 && rotation != 270) {
                            Size(it.width, it.height)
                        } else {
                            Size(it.height, it.width)
                        }
                    }
                    resolution to size
                }
                is VideoResolution -> {
                    module.codecInfo.toExportResolution(resolution) to
                        module.codecInfo.resolveSize(resolution, params.aspect)
                }
                is DefaultResolution -> {
                    // DefaultResolution is replaced by the device's performance-class resolution
                    // before it is mapped through codecInfo.
                    val defaultResolution = module.resources.performanceClass.resolution
                    module.codecInfo.toExportResolution(defaultResolution) to
                        module.codecInfo.resolveSize(defaultResolution, params.aspect)
                }
            }

            // Effects positioned in editor coordinates are rescaled to the export resolution
            val editorResolution = params.videoResolution
            // Rescaling happens only when the editor resolution is known and is not the same
            // instance as the task's resolution.
            if (editorResolution != null) {
                val targetResolution = task.resolution
                if (editorResolution !== targetResolution) {
                    // For a VideoResolution the scale is the ratio of the two sizes, so 1080 over
                    // 720 gives 1.5. Otherwise the shorter side of videoSize is divided by the
                    // shorter side of the cover frame, so 2160x3840 over 540x960 gives 4.0.
                    val scale = if (targetResolution is VideoResolution) {
                        targetResolution.size.toFloat() / editorResolution.size
                    } else {
                        minOf(videoSize.width, videoSize.height).toFloat() /
                            minOf(params.coverFrameSize.width, params.coverFrameSize.height)
                    }
                    // The stack is copied into a list, cleared and refilled, which keeps the
                    // original order. Effects whose type is not 7, 2, 6 or 10 pass through
                    // unchanged.
                    val currentEffects = taskEffects.visualStack.toList()
                    taskEffects.visualStack.clear()
                    for (effect in currentEffects) {
                        if ((effect.effect as EffectDrawable).type != 7 &&
                            effect.effect.type != 2 &&
                            effect.effect.type != 6 &&
                            effect.effect.type != 10
                        ) {
                            taskEffects.visualStack.add(effect)
                        } else {
                            // The corners are set on effect.copy(), and that copy is what goes
                            // back into the stack, not the original element.
                            val scaledEffect = effect.copy()
                            val renderParamsProvider = (scaledEffect.effect as EffectDrawable).renderParamsProvider
                            val scalableParams = renderParamsProvider as? QuadRenderParams
                            if (scalableParams != null) {
                                // All floats are read from the buffer's current position, then the
                                // buffer is rewound so later readers start at the beginning again.
                                // Only the first eight values are used as corners.
                                val buffer = scalableParams.params
                                val capacity = buffer.capacity()
                                val values = FloatArray(capacity)
                                buffer.get(values)
                                buffer.rewind()
                                // Every value is multiplied by the same factor. For example, a
                                // corner at 0.5 with a scale of 1.5 becomes 0.75.
                                val scaled = values.map { it * scale }.toFloatArray()
                                scalableParams.setCorners(
                                    scaled[0], scaled[1], scaled[2], scaled[3],
                                    scaled[4], scaled[5], scaled[6], scaled[7]
                                )
                            }
                            taskEffects.visualStack.add(scaledEffect)
                        }
                    }
                }
            }

            // The task keeps its other fields but takes the resolved resolution, the project
            // aspect, the rebuilt effects and the measured size.
            task.copy(
                resolution = exportResolution,
                aspectRatio = params.aspect,
                effects = taskEffects,
                size = videoSize
            )
        }

        // All tasks are passed to exportAsync together on the io dispatcher, with the listener
        // created above, and the flow waits for every result.
        val taskResults = module.dispatcher.async(
            AppDispatchers.instance.io,
            block = { exportAsync(ArrayList(tasks), module, progressListener, extras, params.updateEffectsAfterSpeedChangesEditorV2) }
        ).await()

        val exportInfos = taskResults.map { it.info }
        val extrasDeferred = owner.converter.process(params.additionalExportData, ArrayList(exportInfos))
        val videoResults = taskResults.map { it.result }
        // The converter's result is awaited only after the video results are collected, and the
        // draft UUID is added to that bundle.
        val bundle = extrasDeferred.await() as Bundle
        bundle.putParcelable("EXTRA_DRAFT_UUID", params.draftUuid)

        // Success needs at least one result and no failures. An empty task list becomes a failure
        // carrying the IllegalStateException.
        val state: ExportResult = if (videoResults.isNotEmpty() && videoResults.all { it.isSuccess }) {
            val videoList = videoResults.mapTo(ArrayList()) { it.getOrThrow() }
            ExportSuccess(videoList, bundle, previewResult.getOrThrow())
        } else {
            // Only the first failure's exception is kept. Any others are dropped.
            val exceptions = videoResults.mapNotNull { it.exceptionOrNull() }
            ExportFailure(
                exceptions.firstOrNull() ?: IllegalStateException("No exception in export video and preview tasks!")
            )
        }

        Log.d("ExportForeground", "Received export state = $state")
        val exportResult: ExportEvent = when (state) {
            is ExportSuccess -> {
                // Any exception thrown while writing the files turns a successful export into
                // ErrorState with EXPORT_RESULT_ERROR.
                val event = ExportAction(exportInfos, true)
                try {
                    val exportDir = owner.uri.toFile()
                    if (!exportDir.exists()) {
                        exportDir.mkdirs()
                    }
                    val metaFile = File(exportDir, "exported_meta.txt")
                    val previewFile = File(exportDir, "exported_preview.png")
                    val videos = state.videoList
                    // The preview is copied over any existing exported_preview.png. A null encoded
                    // path gives Uri.EMPTY instead.
                    val encodedPath = state.preview.imageUri.encodedPath
                    val previewUri = encodedPath
                        ?.let { File(it).copyTo(previewFile, true) }
                        ?.let { Uri.fromFile(it) }
                        ?: Uri.EMPTY
                    // The event is mapped by owner.cache and written as JSON, and that file's Uri
                    // is returned in the success state.
                    val json = JSONObject(owner.cache.map(event)).toString()
                    metaFile.writeText(json)
                    ExportedSuccess(videos, previewUri, Uri.fromFile(metaFile), state.exportBundle).also {
                        Log.d("ExportForeground", "Export finished with draft id = ${it.draftUuid}")
                    }
                } catch (e: Exception) {
                    Log.e("ExportForeground", "Cannot complete export!", e)
                    ErrorState(ExportErrorType.EXPORT_RESULT_ERROR)
                }
            }
            is ExportFailure -> {
                // On failure, the flow reports, posts the error and returns, so route and config
                // are never touched.
                Log.e("ExportForeground", "Could not complete export video or preview!", state.exportedTaskException)
                EventForwarder(1).report(ExportAction(exportInfos, false))
                withContext(AppDispatchers.instance.main) {
                    owner.lifecycleData.value = ErrorState(ExportErrorType.EXPORT_RESULT_ERROR)
                }
                return
            }
        }

        // Each video is handed to the route in the order the tasks were built.
        if (exportResult is ExportedSuccess) {
            for (video in exportResult.videoList) {
                owner.route.onVideoExported(video)
            }
        }
        val success = exportResult is ExportedSuccess
        if (success) {
            // complete() is called only when the files were written without error.
            owner.config.complete()
        }
        // The report covers both a full success and an ErrorState from the file-writing step.
        EventForwarder(1).report(ExportAction(exportInfos, success))
        // The final state is posted on the main dispatcher as the last step of the flow.
        withContext(AppDispatchers.instance.main) {
            owner.lifecycleData.value = exportResult
        }
    }
}
