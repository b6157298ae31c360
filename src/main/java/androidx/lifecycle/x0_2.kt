package androidx.lifecycle

import android.net.Uri
import android.os.ParcelUuid
import android.util.Log
import archive.ZipExtractor
import auth.AuthRequest
import app.callback.LicenseController
import camera.CameraLayout
import camera.CameraViewModel
import app.camera.ar.CameraLayoutsManager
import cameralayouts.LayoutState
import cameralayouts.PendingMedia
import catalog.CatalogRepository
import catalog.LoadCategoriesTask
import app.parcel.base.VideoRecordRange as Clip
import common.BackgroundTask
import app.stories.BaseViewModel
import app.editor4.MediaException as DataException
import data.MediaProviderImpl
import app.editor7.MultiTaskSuspendLambda as EditorTask
import app.editor7.CropViewModel
import androidx.lifecycle.Lifecycle as v_2
import androidx.lifecycle.Lifecycle.State as u_2
import app.coroutine.tasks.DispatchingCollector as FlowAction
import editor.EditorViewModel as EffectsController
import config.EffectConfig
import app.editor9.EditorEffectsManager as EffectsManager
import files.WriteStreamTask
import filters.CategoryFilter
import gallery.GalleryVideo
import app.editor6.IdUriPair as ImageItem
import app.editor6.ImagesEditorViewModel
import java.io.File
import java.util.Objects
import jobs.BackgroundJob
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.coroutineScope
import kotlinx.coroutines.delay
import kotlinx.coroutines.flow.update
import kotlinx.coroutines.isActive
import kotlinx.coroutines.launch
import kotlinx.coroutines.sync.Mutex
import kotlinx.coroutines.sync.withLock
import kotlinx.coroutines.withContext
import layoutmedia.LayoutMedia
import layoutmedia.MediaProvider
import app.media.MediaType
import app.media.model.VideoMedia
import model.Category
import network.ResponseContent
import outcome.Outcome
import outcome.OutcomeFailure
import outcome.OutcomeSuccess
import app.music.MusicEditorPlayer as PlaybackTracker
import preload.PreloadViewModel
import preview.PreviewViewModel
import datastore.ExportCoroutine as ProgressTask
import remote.EffectsRemoteDataSource
import results.LoadFailure
import results.LoadSuccess
import app.editor3.TimelineBaseViewModel as ScreenViewModel
import templates.TemplateHeader
import templates.TemplateItem
import templates.TemplateRow
import templates.TemplatesError
import templates.TemplatesState
import editor2.ScreenHolder
import editor2.EditorViewModelFactory as TemplatesViewModel
import dispatchers.AppDispatchers
import timeline.TimelineViewModel
import tree.CategoriesTree
import androidx.core.net.toFile

/**
 * Suspend blocks shared by several callers; [kind] selects which block runs and
 * the captured values are kept in [first] to [fourth].
 */
class x0_2 private constructor(
    private val kind: Int,
    private val first: Any?,
    private val second: Any?,
    private val third: Any?,
    private val fourth: Any?,
) : suspend (CoroutineScope) -> Any? {

    constructor(lifecycle: v_2, minState: u_2, block: suspend CoroutineScope.() -> Any?) :
        this(1, null, block, lifecycle, minState)

    /**
     * Arguments land in the slots by position, and each kind casts those slots to fixed types in
     * invoke, so a value in the wrong slot fails there with ClassCastException.
     */
    constructor(first: Any?, second: Any?, third: Any?, fourth: Any?, kind: Int) :
        this(kind, first, second, third, fourth)

    constructor(second: Any?, third: Any?, fourth: Any?, kind: Int) :
        this(kind, null, second, third, fourth)

    constructor(mutex: Mutex, block: suspend CoroutineScope.() -> Unit) :
        this(0, null, null, block, mutex)

    constructor(viewModel: BaseViewModel, kind: Int) :
        this(kind, null, viewModel, null, null)

    // The completion slot of a suspend lambda's create; kinds 11 and 15 keep the view model in second.
    constructor(completion: kotlin.coroutines.Continuation<*>?, viewModel: Any?, kind: Int) :
        this(kind, null, viewModel, null, null)

    constructor(tracker: PlaybackTracker, onProgress: Function1<*, *>, completion: kotlin.coroutines.Continuation<*>?) :
        this(6, null, null, tracker, onProgress)

    @Suppress("UNCHECKED_CAST")
    override suspend fun invoke(scope: CoroutineScope): Any? {
        // Any kind other than 0 to 15 takes the last branch.
        when (kind) {
            0 -> {
                val mutex = fourth as Mutex
                val block = third as suspend CoroutineScope.() -> Unit
                // The block runs in its own scope while the mutex is held.
                mutex.withLock {
                    coroutineScope(block)
                }
                return Unit
            }
            1 -> {
                val lifecycle = third as v_2
                val minState = fourth as u_2
                val block = second as suspend CoroutineScope.() -> Any?
                // Lifecycle's own repeatOnLifecycle, of which z0_2 is a copy, starts the block on the
                // main thread each time minState is reached and cancels it when the state falls below.
                lifecycle.repeatOnLifecycle(minState, block as suspend CoroutineScope.() -> Unit)
                // The block's result is discarded; this kind always returns Unit.
                return Unit
            }
            2 -> {
                val category = third as Category?
                val repository = second as CatalogRepository
                // The tree is loaded once and kept on the repository; a failed load is returned
                // without storing anything, so the next call loads again.
                if (repository.categoriesTree == null) {
                    val outcome = withContext(
                        Dispatchers.IO,
                        ScopedTask(LoadCategoriesTask(repository, null), repository, null)
                            as suspend CoroutineScope.() -> Outcome
                    )
                    when (outcome) {
                        is OutcomeFailure -> return outcome
                        is OutcomeSuccess -> repository.categoriesTree = outcome.value as CategoriesTree
                    }
                }
                // Reached only when the tree is still unset after the load step.
                val tree = repository.categoriesTree
                    ?: throw UninitializedPropertyAccessException(
                        "lateinit property categoriesTree has not been initialized"
                    )
                // Without a category every second-level node is taken, else the children of the category's node.
                val nodes = if (category == null) {
                    tree.root.children.flatMap { it.children }
                } else {
                    // A category that has no node in the tree yields an empty list rather than a
                    // failure.
                    CategoriesTree.findNode(tree.root, category)?.children
                }
                val categories = nodes?.map { it.category } ?: emptyList()
                val key = fourth as String?
                return OutcomeSuccess(categories.filter { CategoryFilter.matches(key, it.key) })
            }
            3 -> {
                val viewModel = second as ScreenViewModel<*>
                viewModel.seekRequests.collect(FlowAction(viewModel, 3))
            }
            4 -> {
                val viewModel = second as PreloadViewModel
                withContext(
                    AppDispatchers.current.io,
                    BackgroundJob(viewModel, null, 15) as suspend CoroutineScope.() -> Any?
                )
                return Unit
            }
            5 -> {
                val uri = fourth as Uri
                // Any failure while loading the bitmap or extracting the color is logged and
                // swallowed, and then no color is applied.
                try {
                    val layoutState = first as LayoutState
                    val color = (second as CameraLayoutsManager)
                        .extractColor((third as MediaProviderImpl).loadBitmap(false, uri))
                    withContext(
                        layoutState.dispatcher,
                        m_2(layoutState, color, null, 11) as suspend CoroutineScope.() -> Any?
                    )
                } catch (e: Throwable) {
                    Log.w("CameraLayoutsManager", "Cannot extract color from Bitmap by uri = $uri", e)
                }
                return Unit
            }
            6 -> {
                val tracker = third as PlaybackTracker
                // Posts a progress update to the main thread every millisecond while the tracking job runs.
                while (true) {
                    val job = tracker.playJob
                    // The loop ends once the tracker's job is cleared or cancelled, or this scope
                    // is no longer active.
                    if (job == null || job.isCancelled || !scope.isActive) {
                        return Unit
                    }
                    val player = tracker.player
                    if (player != null) {
                        val onProgress = fourth as Function1<*, *>
                        // Each pass launches a new main-thread update without waiting for the
                        // previous one.
                        scope.launch(
                            Dispatchers.Main,
                            block = ProgressTask(player, tracker, onProgress, null, 5)
                                as suspend CoroutineScope.() -> Unit
                        )
                        delay(1L)
                    }
                }
            }
            7 -> {
                val image = first as ImageItem
                val uri = image.uri
                Objects.toString(uri)
                val repository = (second as ImagesEditorViewModel).slideshowRepository
                val video = withContext(
                    repository.dispatchers.io,
                    BackgroundTask(repository, uri, null, 7) as suspend CoroutineScope.() -> VideoMedia?
                )
                // The new clip points at the generated video, while originalUri keeps the source
                // image.
                val imageUri = image.uri
                // When no video is produced the clip is skipped, so the list can end up with fewer
                // clips than images.
                if (video == null) {
                    Log.w("ImagesEditorVM", "Cannot create slideshow video from = $imageUri", null)
                } else {
                    val clip = (third as Clip).copy(uri = video.sourceUri, originalUri = imageUri)
                    (fourth as MutableList<Any?>).add(clip)
                }
                return Unit
            }
            8 -> {
                val viewModel = first as CameraViewModel
                val manager = viewModel.layoutsManager
                val uri = second as Uri
                // Anything other than a GalleryVideo, including null, is treated as an image.
                val type = if (third is GalleryVideo) MediaType.Video else MediaType.Image
                val provider = fourth as MediaProvider
                val layoutState = viewModel.layoutState
                Log.d("CameraLayoutsManager", "addMedia uri = $uri, type = $type, selected = ${manager.selected}")
                manager.pendingMedia = PendingMedia(uri, type)
                val transform = manager.selected?.transform
                manager.updateMedia(
                    LayoutMedia(uri, type, transform, ratio = layoutState.ratio),
                    provider,
                    layoutState
                )
                val layout = manager.currentLayout()
                // The layout is read after updateMedia so that it reflects the newly added media.
                viewModel.updateLayout(layout, manager.currentLayout()?.slot)
                return Unit
            }
            9 -> {
                val viewModel = first as CameraViewModel
                val manager = viewModel.layoutsManager
                val layoutState = viewModel.arEffectManager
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
            12 -> {
                val viewModel = second as TimelineViewModel
                delay(100L)
                viewModel.selectTab(0)
                viewModel.refresh(true, true)
                return Unit
            }
            13 -> {
                val dataSource = second as EffectsRemoteDataSource
                // The file is named after the id: effectsDir "/fx" and id "glow" give
                // "/fx/glow.zip", and a null id gives "null.zip".
                val file = File("${dataSource.effectsDir}/${third as String?}.zip")
                // The downloaded archive is removed in every case once it has been extracted.
                return try {
                    val stream = (fourth as ResponseContent).openStream()
                    withContext(
                        dataSource.ioDispatcher,
                        WriteStreamTask(stream, file, null, 1) as suspend CoroutineScope.() -> Any?
                    )
                    // Extraction runs before the finally block deletes the archive.
                    LoadSuccess(ZipExtractor.extract(file).toString())
                } catch (e: Exception) {
                    Log.w("EffectsRemoteDataSource", "Cannot write effect to memory", e)
                    LoadFailure(e)
                } finally {
                    file.delete()
                }
            }
            14 -> {
                val manager = third as EffectsManager
                val url = second as String?
                val stickerId = first as ParcelUuid?
                try {
                    Log.d("VEV2EffectsManager", "Load high resolution sticker = $stickerId, url = $url")
                    // Only DataException is caught; any other failure from the conversion or the
                    // loader reaches the caller.
                    val file = (fourth as Uri).toFile()
                    manager.stickersLoader.downloadFile(file, url!!)
                    withContext(
                        Dispatchers.Main,
                        EditorTask(manager, stickerId, null, 12) as suspend CoroutineScope.() -> Any?
                    )
                } catch (e: DataException) {
                    Log.w("VEV2EffectsManager", "Cannot load high resolution sticker", e)
                }
                return Unit
            }
            15 -> {
                val viewModel = second as TemplatesViewModel
                val state = viewModel.state
                // The loading state replaces the whole state, clearing earlier items and errors.
                state.update { TemplatesState(loading = true) }
                val repository = viewModel.repository
                val token = repository.config.config.secret
                // Credentials are sent only for a non-blank token; otherwise templates are loaded
                // without them.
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
                state.update { newState }
                return Unit
            }
            else -> {
                val viewModel = second as PreviewViewModel
                delay(100L)
                // Without a pager only the content is refreshed.
                viewModel.pager?.setCurrentItem(0, false)
                viewModel.updateContent()
                return Unit
            }
        }
    }
}
