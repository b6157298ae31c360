/*
 * Runs one of five coroutine bodies, chosen by the integer state: keeping an audio preview inside
 * its trim range, loading image bytes into a view, deleting a camera recording and its session
 * entry, registering an undoable music change, or building an export result bundle. Each instance
 * keeps its inputs in p0, p1 and p2, which are untyped and cast back for each state. invoke calls
 * create to get a fresh instance, then invokeSuspend sends control to the run method for that
 * state. No run method suspends, so each returns its value directly.
 */
@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE", "EXPOSED_SUPER_CLASS")

package datastore

import android.os.Bundle
import android.os.Parcelable
import android.util.Log
import android.webkit.URLUtil
import app.utils.CommonUtils as VolumeUtils
import androidx.core.os.bundleOf
import camera.CameraViewModel as SessionDraft
import com.fenriro.sdk.core.ui.widget.RoundedImageView
import com.fenriro.sdk.ve.data.EditorAspectSettings
import com.fenriro.sdk.veui.domain.effects.EditorMusicEffect
import com.fenriro.sdk.veui.domain.effects.MusicEffectType
import app.editor6.ExportState as ImageEffectHolder
import app.editor7.EditorCallback
import editor.EditorViewModel as EditorV2ViewModel
import effects3.isAddAudioButtonEffect as isCircle
import effects3.isCaptionsButtonEffect as isRectangle
import effects2.VisualTimedEffect
import app.editor3.EffectAdapter as ImageEffect
import app.firebase.Assertions as Preconditions
import app.export3.CoordinateParams
import app.export3.ExportBlurData
import app.export3.ParcelableSource
import app.export3.TextLinkData as ExportTextData
import app.export3.MusicEffectExportData as ExportTrack
import files.SessionFiles
import app.editor4.GlideImageLoader
import kotlin.coroutines.Continuation
import kotlin.coroutines.jvm.internal.SuspendLambda
import app.audio2.MediaItem as ExportSource
import app.music.MusicEditorPlayer
import org.json.JSONArray
import org.json.JSONObject
import com.google.android.exoplayer2.ExoPlayer
import app.torridex.SessionEditor as SessionFileRepository
import app.torridex.SerializableBlurEffect
import app.torridex.TorriDexReader
import app.torridex.SerializableTextEffect as TextEffectData
import app.timeline2.ClipInfo as MediaSource
import app.editor9.Snapshot
import app.editor9.UndoRedoPair
import app.decoder.EditorUtils
import app.core.VideoInfo
import writers.FileWriteTask

/**
 * Coroutine body shared by several launched blocks; [state] selects which block runs.
 */
@Suppress("UNCHECKED_CAST")
class ExportCoroutine : SuspendLambda, Function2<Any?, Any?, Any?> {
    /**
     * Picks both the constructor that create rebuilds with and the run method that invokeSuspend
     * calls; 5, 8, 10 and 12 are matched explicitly, and any other value falls through to the
     * analytics builder.
     */
    val state: Int
    /**
     * Mutable because the first constructor leaves it null, and create fills it afterwards with
     * the launch value for states 10 and 12.
     */
    var p0: Any? = null
    val p1: Any?
    val p2: Any?

    constructor(continuation: Continuation<Any?>?, first: Any?, second: Any?, state: Int) : super(2, continuation) {
        this.state = state
        p1 = first
        p2 = second
    }

    /**
     * Used when the first slot holds an owner object known at construction, as for states 5 and 8
     * and the analytics case.
     */
    constructor(owner: Any?, first: Any?, second: Any?, continuation: Continuation<Any?>?, state: Int) : super(2, continuation) {
        this.state = state
        p0 = owner
        p1 = first
        p2 = second
    }

    /**
     * Builds a fresh copy with the same three inputs and the given completion; states 10 and 12
     * store the incoming value in p0, while the other states keep the old p0 and ignore value. Any
     * state other than 5, 8, 10 and 12 is rebuilt as state 13.
     */
    override fun create(value: Any?, completion: Continuation<*>): Continuation<Unit> {
        val continuation = completion as Continuation<Any?>
        val created: ExportCoroutine = when (state) {
            5 -> ExportCoroutine(p0 as ExoPlayer, p1 as MusicEditorPlayer, p2 as Function1<*, *>, continuation, 5)
            8 -> ExportCoroutine(p0 as ImageEffect, p1 as ImageEffectHolder, p2 as ByteArray, continuation, 8)
            10 -> ExportCoroutine(continuation, p1 as SessionDraft, p2 as ExportSource, 10).also { it.p0 = value }
            12 -> ExportCoroutine(continuation, p1 as EditorV2ViewModel, p2 as EditorMusicEffect, 12).also { it.p0 = value }
            else -> ExportCoroutine(p0 as Parcelable?, p1 as ParcelableSource, p2 as ArrayList<*>, continuation, 13)
        }
        return created
    }

    /**
     * Each call gets its own instance from create, and the run starts from a success result
     * holding Unit.
     */
    override fun invoke(value: Any?, completion: Any?): Any? =
        (create(value, completion as Continuation<*>) as ExportCoroutine).invokeSuspend(Result.success(Unit))

    public override fun invokeSuspend(result: Result<Any?>): Any? = when (state) {
        5 -> runSeekAudio(result)
        8 -> runLoadImage(result)
        10 -> runDeleteRecording(result)
        12 -> runApplyMusic(result)
        else -> runBuildAnalytics(result)
    }

    private fun runSeekAudio(result: Result<Any?>): Any? {
        // Rethrows if the coroutine was resumed with a failure, before any side effect; every run
        // method starts this way.
        result.getOrThrow()
        val player = p0 as ExoPlayer
        val position = player.position()
        val music = p1 as MusicEditorPlayer
        val pos: Long
        // Keeps the current position if it is below the range end and no more than 100 ms before
        // the range start. With range 1000..5000, position 950 is kept, while 800 or 5000 makes
        // the player seek to 1000.
        if (position < music.range.last && player.position() >= music.range.first - 100L) {
            pos = player.position()
        } else {
            music.player?.seekTo(music.range.first)
            pos = music.range.first
        }
        // Volume is recomputed from the range, volume and fade at the chosen position, and the
        // callback in p2 then gets that same position.
        music.player?.setTrim(VolumeUtils.computeFadeVolume(music.range, music.volume, music.fade, pos.toInt()))
        (p2 as (Long) -> Unit).invoke(pos)
        return Unit
    }

    private fun runLoadImage(result: Result<Any?>): Any? {
        result.getOrThrow()
        val rp = (p0 as ImageEffect).loader
        val view = (p1 as ImageEffectHolder).binding.image as RoundedImageView
        val data = p2 as ByteArray
        val glideLoader = rp as GlideImageLoader
        // Glide decodes the raw bytes as a drawable and sets it on the holder's rounded image
        // view.
        glideLoader.requestManager.asDrawable().load(data).into(view)
        return Unit
    }

    private fun runDeleteRecording(result: Result<Any?>): Any? {
        result.getOrThrow()
        val session = (p1 as SessionDraft).session
        val recording = p2 as ExportSource
        Log.d("SessionCamera", "Delete recording = ${recording.sourceUri}")
        val sourceUri = recording.sourceUri
        // Only file URLs are deleted from disk. A failed delete is only logged, so the session
        // entry below is still removed.
        if (URLUtil.isFileUrl(sourceUri.toString()) && !EditorUtils.uriToFile(recording.sourceUri).delete()) {
            Log.w("SessionCamera", "Cannot delete source recording!", null)
        }
        val reader = session.reader
        val lastPathSegment = recording.sourceUri.lastPathSegment
        // The session entry is keyed by the URI's last path segment, so a URI without one keeps
        // its entry. The removal goes through the store's invokeSynchronized, with a write task
        // for the file found under the removeCameraRecording name.
        if (lastPathSegment != null) {
            val repository = reader.repository as SessionFileRepository
            val store = repository.sessionFileRepository
            val file = SessionFiles.fileFor(repository, store, "removeCameraRecording")
            store.invokeSynchronized(file, FileWriteTask(lastPathSegment, store, file, 13))
        }
        val imageUri = recording.imageUri()
        // The preview image follows the same rule as the recording: it is deleted only when
        // present and a file URL, and a failure is only logged.
        if (imageUri != null && URLUtil.isFileUrl(imageUri.toString()) && !EditorUtils.uriToFile(imageUri).delete()) {
            Log.w("SessionCamera", "Cannot delete image source recording!", null)
        }
        return Unit
    }

    private fun runApplyMusic(result: Result<Any?>): Any? {
        result.getOrThrow()
        val viewModel = p1 as EditorV2ViewModel
        val effect = p2 as EditorMusicEffect
        // The snapshot holds the new music effect, and the pair carries two view-model callbacks.
        // Adding the pair to the view model makes the change undoable.
        val state = Snapshot(musicEffect = effect)
        val undoRedoImpl = UndoRedoPair(state, EditorCallback(viewModel, 4), EditorCallback(viewModel, 5))
        viewModel.addUndoableAction(undoRedoImpl)
        return Unit
    }

    private fun runBuildAnalytics(result: Result<Any?>): Any? {
        result.getOrThrow()
        // p0 passes through unchanged under export_input, next to the built export_output bundle,
        // and may be null.
        val inputTask = Pair("export_input", p0 as Parcelable?)
        val outputBundle = Bundle()
        val inputData = p1 as ParcelableSource
        val videos = p2 as ArrayList<VideoInfo>
        val inputStorage = inputData.store
        val outputStorage = inputData.configProvider
        val inputTaskParams = inputStorage.media
        val coverTimestampMs = inputTaskParams?.coverTimestampMs
        // The aspect ratio comes from the first video whose ratio maps to a known setting. If none
        // does, the value is null and the key is left out of the JSON.
        val aspectRatio = videos.firstNotNullOfOrNull { EditorAspectSettings.Companion.forRatio(it.aspectRatio)?.exportValue }
        val aspectRatioPair = Pair("aspect_ratio", aspectRatio)
        val videoResolutionPair = Pair("video_resolutions", videos.map { it.size.toString() }.toSet())
        // The deserialized camera effects are turned into a set, so repeats count once.
        val torriDexPair = Pair("camera_effects", TorriDexReader.deserializeTorriDex(inputData.settingsProvider).toSet())
        val pptEffects = mutableMapOf<String, Any>(
            "visual" to 0,
            "speed" to 0,
            "mask" to 0,
            "color" to 0,
            "text" to 0,
            "sticker" to 0,
            "blur" to 0,
            "draw" to 0,
            "transition" to 0,
            "lower_third" to 0,
            "audio" to mutableListOf<String>()
        )
        // Audio URIs from track and camera-track music effects are added across all videos without
        // removing duplicates; effects without a remote URI are skipped.
        videos.forEach { video ->
            val audioEffects = video.musicEffects.filterIsInstance<EditorMusicEffect>()
            (pptEffects["audio"] as? MutableList<String>)?.addAll(
                audioEffects.filter { it.type == MusicEffectType.TRACK || it.type == MusicEffectType.CAMERA_TRACK }.mapNotNull { it.remoteUri?.toString() }
            )
            video.effects.visualStack.forEach { item ->
                val effect = (item as VisualTimedEffect).effect as com.fenriro.sdk.core.effects.EffectDrawable
                // Effect types map to counter keys, with 1 and 9 both counted as visual. Types
                // without a key, such as 5 or 10, are not counted. For example, a stack of types
                // 1, 9 and 7 gives visual 2 and text 1.
                val key = when (effect.type) {
                    0 -> "color"
                    1, 9 -> "visual"
                    2 -> "sticker"
                    3 -> "speed"
                    4 -> "mask"
                    6 -> "blur"
                    7 -> "text"
                    8 -> "transition"
                    11 -> "draw"
                    12 -> "lower_third"
                    else -> null
                }
                key?.let { fieldKey ->
                    pptEffects[fieldKey] = ((pptEffects[fieldKey] as? Int) ?: 0) + 1
                }
            }
        }
        val pptEffectsPair = Pair("ppt_effects", pptEffects)
        // The audio count is the number of music effects, across all videos, with distinct source
        // URIs; two videos sharing one track count it once.
        val sources = videos.flatMap { it.musicEffects }.distinctBy { (it as MediaSource).sourceUri }
        val sourcesMap = mutableMapOf<String, Int>(
            "camera" to 0, "gallery" to 0, "pip" to 0, "slideshow" to 0, "audio" to sources.size
        )
        // Each source range adds one to the counter for its type. A type outside the four preset
        // keys gets its own key, starting at 1.
        videos.forEach { video ->
            video.sources.forEach { range ->
                sourcesMap[range.type] = (sourcesMap[range.type] ?: 0) + 1
            }
        }
        val sourcesPair = Pair("sources", sourcesMap)
        // Durations come only from the first video and are converted from milliseconds to seconds,
        // so 12500 becomes 12.5; with no videos, both are 0.0.
        val exportDurationPair = Pair("export_duration", (videos.firstOrNull()?.exportTaskDurationMs ?: 0L) / 1000.0)
        val videoDurationPair = Pair("video_duration", (videos.firstOrNull()?.exportedVideoDurationMs ?: 0L) / 1000.0)
        val videoCountPair = Pair("video_count", videos.size)
        val coverTimestampPair = Pair("cover_timestamp_ms", coverTimestampMs)
        val analyticsMap = mapOf(aspectRatioPair, videoResolutionPair, torriDexPair, pptEffectsPair, sourcesPair, exportDurationPair, videoDurationPair, videoCountPair, coverTimestampPair)
        // Null values, such as a missing aspect ratio or cover timestamp, are removed first, so
        // those keys are absent from the JSON rather than null.
        val analyticsJson = JSONObject(analyticsMap.filterValues { it != null }).toString()
        outputBundle.putString("analytics", analyticsJson)
        val repository = outputStorage as SessionFileRepository
        // The audio list is loaded from the repository, not from the per-video music effects used
        // for the analytics counts.
        val tracks = repository.loadMusicEffects().map { ExportTrack(it.sourceTitle, it.type, it.sourceUri) }
        outputBundle.putParcelableArray("audio", tracks.toTypedArray())
        val blurEffects = repository.loadBlurEffects().filterIsInstance<SerializableBlurEffect>()
        val pixelatedData = mutableListOf<ExportBlurData>()
        // Each stored blur effect is looked up in every video's timeline. Only matches that are
        // visual timed effects with quad render parameters produce an entry, so one blur effect
        // can give one entry per video.
        videos.forEach { video ->
            blurEffects.forEach { mosaicEffect ->
                val timelineEffect = video.effects.findEffect(mosaicEffect.uuid.uuid)
                if (timelineEffect is VisualTimedEffect) {
                    val objectEffect = timelineEffect.effect as com.fenriro.sdk.core.effects.EffectDrawable
                    if (objectEffect.renderParamsProvider is com.fenriro.sdk.core.effects.QuadRenderParams && objectEffect.renderParamsProvider.params != null) {
                        val buffer = objectEffect.renderParamsProvider.params
                        if (buffer == null) {
                            Preconditions.fail("Required value was null.")
                            // Returning null here ends the run without a result bundle.
                            return null
                        }
                        // Copies the whole buffer into a float array, then rewinds it so the
                        // buffer's position is back at zero for later reads.
                        val points = FloatArray(buffer.capacity()).apply { buffer.get(this); buffer.rewind() }
                        val topLeftX = points[0]
                        val topLeftY = points[1]
                        val bottomRightY = points[7]
                        val width = video.size.width.toFloat()
                        val height = video.size.height.toFloat()
                        // The centre is the midpoint of the floats at 0,1 and 6,7 of the quad;
                        // with x values 100 and 300, the centre x is 200.
                        val x = topLeftX + (points[6] - topLeftX) / 2
                        val y = topLeftY + (bottomRightY - topLeftY) / 2
                        // The radius is scaled against the longer video side, and the quad extent
                        // is the larger of its horizontal and vertical spans.
                        val pixelWidth = Math.max(width, height)
                        val pixelHeight = Math.max(points[6] - topLeftX, points[7] - topLeftY)
                        // When isRectangle matches, the radius is half the extent over the longer
                        // side; when isCircle matches, it is the extent times the square root of
                        // two over the longer side. With extent 200 on a 1080 by 1920 video, these
                        // give about 0.052 and 0.147, stored as about 5.2 and 14.7.
                        val radius = when {
                            isRectangle(mosaicEffect.type) -> pixelHeight / pixelWidth / 2
                            isCircle(mosaicEffect.type) -> Math.hypot(pixelHeight.toDouble(), pixelHeight.toDouble()).toFloat() / pixelWidth
                            else -> 0f
                        }
                        // The centre is stored as a percentage of the video's width and height
                        // (200 on a 1080-wide video is about 18.5), along with the raw video size.
                        // The end time is the start plus the duration.
                        pixelatedData.add(
                            ExportBlurData(
                                mosaicEffect.uuid.toString(),
                                mosaicEffect.type,
                                mosaicEffect.startOnTimelineMs,
                                mosaicEffect.startOnTimelineMs + mosaicEffect.effectDurationMs,
                                CoordinateParams(x / width * 100, y / height * 100, width, height, radius * 100)
                            )
                        )
                    }
                }
            }
        }
        // Each blur entry becomes a JSON object with a nested params object, and the whole array
        // is stored as one string.
        val pixelateString = JSONArray().apply {
            pixelatedData.forEach { data ->
                put(
                    JSONObject(
                        mapOf(
                            "id" to data.id,
                            "type" to data.type,
                            "startTime" to data.startTime,
                            "endTime" to data.endTime,
                            "params" to JSONObject(
                                mapOf(
                                    "x" to data.params.x,
                                    "y" to data.params.y,
                                    "width" to data.params.width,
                                    "height" to data.params.height,
                                    "radius" to data.params.radius
                                )
                            )
                        )
                    )
                )
            }
        }.toString()
        outputBundle.putString("pixelate", pixelateString)
        // Only text effects with a non-null link are exported, each as a link record from its
        // start to its start plus its duration.
        val textEffects = repository.loadTypedEffects().filterIsInstance<TextEffectData>().filter { it.appearanceParams.link != null }
        outputBundle.putParcelableArray("links", textEffects.map { ExportTextData(it.appearanceParams.text, it.appearanceParams.link.orEmpty(), it.startOnTimelineMs, it.effectDurationMs + it.startOnTimelineMs) }.toTypedArray())
        // The result pairs the input under export_input with the output bundle, which holds
        // analytics, audio, pixelate and links.
        return bundleOf(inputTask, Pair("export_output", outputBundle))
    }

}
