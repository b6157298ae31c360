/*
 * Implements one suspend function whose behavior is chosen by an integer kind fixed at
 * construction, with up to four untyped captured values cast back to their expected types when it
 * runs. Callers build an instance through one of the constructors and pass it wherever a suspend
 * (CoroutineScope) -> Any? block is expected. If a slot does not hold the type its kind casts to,
 * the branch fails with a ClassCastException. Branches collect a flow, poll a player, run one-shot
 * background work that writes into a caller-owned list or a state flow, or apply an editor effect.
 */
package androidx.lifecycle

import android.net.Uri
import android.os.ParcelUuid
import android.util.Log
import auth.AuthRequest
import app.callback.LicenseController
import camera.CameraLayout
import camera.CameraViewModel
import app.parcel.base.VideoRecordRange as Clip
import common.BackgroundTask
import app.stories.BaseViewModel
import app.editor4.MediaException as DataException
import app.editor7.MultiTaskSuspendLambda as EditorTask
import app.editor7.CropViewModel
import app.coroutine.tasks.DispatchingCollector as FlowAction
import editor.EditorViewModel as EffectsController
import config.EffectConfig
import app.editor9.EditorEffectsManager as EffectsManager
import app.editor6.IdUriPair as ImageItem
import app.editor6.ImagesEditorViewModel
import java.util.Objects
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.delay
import kotlinx.coroutines.flow.update
import kotlinx.coroutines.isActive
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import layoutmedia.LayoutMedia
import layoutmedia.MediaProvider
import app.media.MediaType
import app.media.model.VideoMedia
import app.music.MusicEditorPlayer as PlaybackTracker
import datastore.ExportCoroutine as ProgressTask
import app.editor3.TimelineBaseViewModel as ScreenViewModel
import templates.TemplateHeader
import templates.TemplateItem
import templates.TemplateRow
import templates.TemplatesError
import templates.TemplatesState
import editor2.ScreenHolder
import editor2.EditorViewModelFactory as TemplatesViewModel
import androidx.core.net.toFile

/**
 * Suspend blocks shared by several callers; [kind] selects which block runs and
 * the captured values are kept in [first] to [fourth].
 */
class SharedSuspendLambda private constructor(
    private val kind: Int,
    private val first: Any?,
    private val second: Any?,
    private val third: Any?,
    private val fourth: Any?,
) : suspend (CoroutineScope) -> Any? {

    /**
     * Takes kind last so callers can list the captured values first; it only reorders the
     * arguments for the primary constructor.
     */
    constructor(first: Any?, second: Any?, third: Any?, fourth: Any?, kind: Int) :
        this(kind, first, second, third, fourth)

    /**
     * Keeps the view model in second with every other slot null, which is the slot read by the
     * branches that cast a single view model.
     */
    constructor(viewModel: BaseViewModel, kind: Int) :
        this(kind, null, viewModel, null, null)

    // The completion slot of a suspend lambda's create; kinds 11 and 15 keep the view model in second.
    constructor(completion: kotlin.coroutines.Continuation<*>?, viewModel: Any?, kind: Int) :
        this(kind, null, viewModel, null, null)

    /**
     * Always builds kind 6, with the tracker in third and the progress callback in fourth; the
     * completion argument is not stored.
     */
    constructor(tracker: PlaybackTracker, onProgress: Function1<*, *>, completion: kotlin.coroutines.Continuation<*>?) :
        this(6, null, null, tracker, onProgress)

    @Suppress("UNCHECKED_CAST")
    override suspend fun invoke(scope: CoroutineScope): Any? {
        // Any kind without its own branch, meaning anything other than 3, 6, 7, 9, 10, 11 and 14,
        // falls to the else branch, which loads templates.
        when (kind) {
            3 -> {
                val viewModel = second as ScreenViewModel<*>
                // collect suspends here for as long as the flow keeps emitting, handing each value
                // to a collector built over the same view model; the coroutine leaves only when
                // the flow completes or the scope is cancelled.
                viewModel.seekRequests.collect(FlowAction(viewModel, 3))
            }
            6 -> {
                val tracker = third as PlaybackTracker
                // Posts a progress update to the main thread every millisecond while the tracking job runs.
                while (true) {
                    val job = tracker.playJob
                    // The loop ends on the first pass where the tracker has no play job, that job
                    // is cancelled, or this coroutine's own scope is no longer active; clearing
                    // playJob from outside is enough to stop it.
                    if (job == null || job.isCancelled || !scope.isActive) {
                        return Unit
                    }
                    val player = tracker.player
                    if (player != null) {
                        val onProgress = fourth as Function1<*, *>
                        // Each pass launches a separate child coroutine on Main rather than
                        // switching context, so the loop does not wait for that update to finish
                        // before its next delay.
                        scope.launch(
                            Dispatchers.Main,
                            block = ProgressTask(player, tracker, onProgress, null, 5)
                                as suspend CoroutineScope.() -> Unit
                        )
                    }
                    // Waits between passes with no player too (not yet set, or released), instead of spinning on the
                    // tracker's thread, the main one.
                    delay(1L)
                }
            }
            7 -> {
                val image = first as ImageItem
                val uri = image.uri
                Objects.toString(uri)
                val repository = (second as ImagesEditorViewModel).slideshowRepository
                // The video is created on the repository's io dispatcher, and the branch resumes
                // on the caller's dispatcher before it touches the list.
                val video = withContext(
                    repository.dispatchers.io,
                    BackgroundTask(repository, uri, null, 7) as suspend CoroutineScope.() -> VideoMedia?
                )
                val imageUri = image.uri
                // A failed conversion adds nothing, so the shared list can end up holding fewer
                // clips than images were submitted.
                if (video == null) {
                    Log.w("ImagesEditorVM", "Cannot create slideshow video from = $imageUri", null)
                } else {
                    // The clip in third is copied so its other fields carry over, with uri
                    // pointing at the new video and originalUri keeping the source image.
                    val clip = (third as Clip).copy(uri = video.sourceUri, originalUri = imageUri)
                    (fourth as MutableList<Any?>).add(clip)
                }
                return Unit
            }
            9 -> {
                val viewModel = first as CameraViewModel
                val manager = viewModel.layoutsManager
                val layoutState = viewModel.arEffectManager
                // A null layout gives a media item with a null preview uri; the text taken from
                // third may also be null.
                val layout = second as CameraLayout?
                val media = LayoutMedia(layout?.previewUri, MediaType.Image, text = third as String?)
                manager.insertMedia(media, fourth as MediaProvider, layoutState)
                return Unit
            }
            10 -> {
                // After the 100 ms wait, the effect is applied only if both effect and config are
                // non-null, on the segment of the clip (its uuid) at the editor's preview size.
                delay(100L)
                val effect = first as com.fenriro.sdk.core.effects.Effect?
                if (effect != null) {
                    val config = second as app.editor9.TimelineSegment?
                    if (config != null) {
                        val controller = third as EffectsController
                        controller.effectsManager.applySpeedEffect(
                            effect,
                            config,
                            controller.getVideoSize(),
                            null,
                            false,
                            (fourth as Clip).mediaId
                        )
                    }
                }
                return Unit
            }
            11 -> {
                val viewModel = second as CropViewModel
                viewModel.timeline.positionFlow.collect(FlowAction(viewModel, 19))
            }
            14 -> {
                val manager = third as EffectsManager
                val url = second as String?
                val stickerId = first as ParcelUuid?
                try {
                    Log.d("VEV2EffectsManager", "Load high resolution sticker = $stickerId, url = $url")
                    // toFile accepts only file-scheme uris and throws IllegalArgumentException for
                    // any other scheme, which the DataException handler below does not catch.
                    val file = (fourth as Uri).toFile()
                    manager.stickersLoader.downloadFile(file, url!!)
                    // The follow-up step on Main runs only after the download returns normally; if
                    // downloadFile throws DataException, it is skipped and only a warning is
                    // logged.
                    withContext(
                        Dispatchers.Main,
                        EditorTask(manager, stickerId, null, 12) as suspend CoroutineScope.() -> Any?
                    )
                } catch (e: DataException) {
                    Log.w("VEV2EffectsManager", "Cannot load high resolution sticker", e)
                }
                return Unit
            }
            else -> {
                val viewModel = second as TemplatesViewModel
                val state = viewModel.state
                // The loading state is published before the network call so that observers see it
                // while fetchTemplates suspends.
                state.update { TemplatesState(loading = true) }
                val repository = viewModel.repository
                val token = repository.config.config.secret
                // A null or blank secret sends the request with null credentials instead of
                // failing.
                val credentials = if (!token.isNullOrBlank()) {
                    AuthRequest(LicenseController.getLicense().clientId, token)
                } else {
                    null
                }
                val result = repository.fetchTemplates(credentials)
                Objects.toString(result)
                val response = result.response
                val newState = if (response != null) {
                    // Each category becomes a header followed by a row of its templates.
                    val items = ArrayList<ScreenHolder>()
                    for (category in response.categories) {
                        items.add(TemplateHeader(category.name))
                        items.add(TemplateRow(category.templates.map { TemplateItem(it, false) }))
                    }
                    TemplatesState(viewCells = items)
                } else {
                    val code = result.errorCode
                    if (code != null) {
                        // Only code 400 maps to SERVICE_NOT_AVAILABLE; every other code, and a result
                        // with neither response nor code, maps to NO_INTERNET.
                        val error = if (code == 400) TemplatesError.SERVICE_NOT_AVAILABLE else TemplatesError.NO_INTERNET
                        TemplatesState(errorType = error)
                    } else {
                        TemplatesState(errorType = TemplatesError.NO_INTERNET)
                    }
                }
                // The result replaces the whole state, including the loading state set above, in a
                // single update.
                state.update { newState }
                return Unit
            }
        }
    }
}
