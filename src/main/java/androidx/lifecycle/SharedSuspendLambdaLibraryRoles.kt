/*
 * Holds a suspend function whose kind picks one of several coroutine bodies, with the inputs for
 * that body kept in four untyped slots. The bodies cover a block run under a mutex, a block
 * repeated with a lifecycle, a category lookup in a tree that is loaded once and cached, a
 * background preload job, reading a colour from an image, adding media to a camera layout, delayed
 * refreshes of a timeline or a pager, and downloading then extracting an effect archive. Each
 * public constructor fixes the kind and the slots it fills, and invoke casts those slots back for
 * its branch.
 */
package androidx.lifecycle

// SharedSuspendLambda's kinds 0, 1, 2, 4, 5, 8, 12, 13 and the last branch, with their constructors, moved here verbatim: nothing
// creates them, and they read catalog.CatalogRepository, outcome.Outcome, preload.PreloadViewModel,
// preview.PreviewViewModel, remote.EffectsRemoteDataSource and timeline.TimelineViewModel, which exist nowhere. SharedSuspendLambda
// keeps the roles that the program creates. This file stays out of the build (README, not-compiled.txt).

import archive.ZipExtractor
import app.camera.ar.CameraLayoutsManager
import cameralayouts.LayoutState
import cameralayouts.PendingMedia
import catalog.CatalogRepository
import catalog.LoadCategoriesTask
import data.MediaProviderImpl
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.Lifecycle.State
import files.WriteStreamTask
import filters.CategoryFilter
import gallery.GalleryVideo
import java.io.File
import jobs.BackgroundJob
import kotlinx.coroutines.coroutineScope
import kotlinx.coroutines.sync.Mutex
import kotlinx.coroutines.sync.withLock
import model.Category
import network.ResponseContent
import outcome.Outcome
import outcome.OutcomeFailure
import outcome.OutcomeSuccess
import preload.PreloadViewModel
import preview.PreviewViewModel
import remote.EffectsRemoteDataSource
import results.LoadFailure
import results.LoadSuccess
import dispatchers.AppDispatchers
import timeline.TimelineViewModel
import tree.CategoriesTree

private object SharedSuspendLambdaLibraryRoles {
/**
 * The kind is fixed per instance and the slots are untyped. Each constructor puts its arguments in
 * the slots that its kind's branch casts back, so a value in the wrong slot fails with a
 * ClassCastException at invoke, not at construction.
 */
class SharedSuspendLambda private constructor(
    private val kind: Int,
    private val first: Any?,
    private val second: Any?,
    private val third: Any?,
    private val fourth: Any?,
) : suspend (CoroutineScope) -> Any? {
    /**
     * Kind 1: the block goes in second, the lifecycle in third and the minimum state in fourth,
     * and first stays null.
     */
    constructor(lifecycle: Lifecycle, minState: State, block: suspend CoroutineScope.() -> Any?) :
        this(1, null, block, lifecycle, minState)

    /**
     * General form: the caller chooses the kind, first stays null, and the three values fill
     * second to fourth in order.
     */
    constructor(second: Any?, third: Any?, fourth: Any?, kind: Int) :
        this(kind, null, second, third, fourth)

    /**
     * Kind 0: first and second stay null, the block goes in third and the mutex in fourth.
     */
    constructor(mutex: Mutex, block: suspend CoroutineScope.() -> Unit) :
        this(0, null, null, block, mutex)

    /**
     * Every branch except kinds 2 and 13 ends with Unit. Kind 2 returns an outcome and kind 13
     * returns a load result.
     */
    override suspend fun invoke(scope: CoroutineScope): Any? {
        when (kind) {
            0 -> {
                val mutex = fourth as Mutex
                val block = third as suspend CoroutineScope.() -> Unit
                // The block runs in its own scope while the mutex is held.
                mutex.withLock {
                    // coroutineScope waits for every child the block launches, so the lock is held
                    // until they finish. withLock releases the lock in a finally, so a failure
                    // inside the block still unlocks it.
                    coroutineScope(block)
                }
                return Unit
            }
            1 -> {
                val lifecycle = third as Lifecycle
                val minState = fourth as State
                val block = second as suspend CoroutineScope.() -> Any?
                // Lifecycle's own repeatOnLifecycle, of which RepeatOnLifecycleRunner is a copy, starts the block on the
                // main thread each time minState is reached and cancels it when the state falls below.
                lifecycle.repeatOnLifecycle(minState, block as suspend CoroutineScope.() -> Unit)
                return Unit
            }
            2 -> {
                val category = third as Category?
                val repository = second as CatalogRepository
                // The tree is loaded on the IO dispatcher and cached on the repository, so later
                // calls reuse it. A failed load is returned as it is and nothing is cached, so the
                // next call tries again.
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
                val tree = repository.categoriesTree
                    ?: throw UninitializedPropertyAccessException(
                        "lateinit property categoriesTree has not been initialized"
                    )
                // Without a category every second-level node is taken, else the children of the category's node.
                val nodes = if (category == null) {
                    // Example: root children A and B, with children A1 and A2 under A and B1 under
                    // B, give [A1, A2, B1]. The root's direct children are never returned here.
                    tree.root.children.flatMap { it.children }
                } else {
                    // A category that is not in the tree gives a null node, which becomes an empty
                    // list below.
                    CategoriesTree.findNode(tree.root, category)?.children
                }
                val categories = nodes?.map { it.category } ?: emptyList()
                // The key from fourth is compared with each category's key by
                // CategoryFilter.matches, which decides how a null key is treated.
                val key = fourth as String?
                return OutcomeSuccess(categories.filter { CategoryFilter.matches(key, it.key) })
            }
            4 -> {
                val viewModel = second as PreloadViewModel
                // Runs BackgroundJob kind 15 for the view model on the IO dispatcher, waits for it
                // to finish and drops its result.
                withContext(
                    AppDispatchers.current.io,
                    BackgroundJob(viewModel, null, 15) as suspend CoroutineScope.() -> Any?
                )
                return Unit
            }
            5 -> {
                val uri = fourth as Uri
                try {
                    // The colour is read from a freshly loaded bitmap, then handed on through
                    // SwitchedSuspendLambda kind 11 on the layout state's dispatcher.
                    val layoutState = first as LayoutState
                    val color = (second as CameraLayoutsManager)
                        .extractColor((third as MediaProviderImpl).loadBitmap(false, uri))
                    withContext(
                        layoutState.dispatcher,
                        SwitchedSuspendLambda(layoutState, color, null, 11) as suspend CoroutineScope.() -> Any?
                    )
                } catch (e: Throwable) {
                    // Any failure in loading, extracting or switching is logged with the uri and
                    // not rethrown, so this kind still returns Unit.
                    Log.w("CameraLayoutsManager", "Cannot extract color from Bitmap by uri = $uri", e)
                }
                return Unit
            }
            8 -> {
                val viewModel = first as CameraViewModel
                val manager = viewModel.layoutsManager
                val uri = second as Uri
                // A GalleryVideo in third marks the media as a video. Anything else, including
                // null, is treated as an image.
                val type = if (third is GalleryVideo) MediaType.Video else MediaType.Image
                val provider = fourth as MediaProvider
                val layoutState = viewModel.layoutState
                Log.d("CameraLayoutsManager", "addMedia uri = $uri, type = $type, selected = ${manager.selected}")
                // The pending media is recorded before the update. The selected slot's transform,
                // if there is one, is carried onto the new media together with the layout state's
                // ratio.
                manager.pendingMedia = PendingMedia(uri, type)
                val transform = manager.selected?.transform
                manager.updateMedia(
                    LayoutMedia(uri, type, transform, ratio = layoutState.ratio),
                    provider,
                    layoutState
                )
                val layout = manager.currentLayout()
                // Both reads of the current layout come after updateMedia, so the view model
                // receives the updated layout and its slot.
                viewModel.updateLayout(layout, manager.currentLayout()?.slot)
                return Unit
            }
            12 -> {
                val viewModel = second as TimelineViewModel
                // Waits 100 ms, then selects the first tab and refreshes with both flags set.
                // Cancelling the coroutine during the wait skips both steps.
                delay(100L)
                viewModel.selectTab(0)
                viewModel.refresh(true, true)
                return Unit
            }
            13 -> {
                val dataSource = second as EffectsRemoteDataSource
                // Example: an effectsDir of "fx" and a name of "neon" give "fx/neon.zip", and a
                // null name gives "null.zip".
                val file = File("${dataSource.effectsDir}/${third as String?}.zip")
                // The downloaded archive is removed in every case once it has been extracted.
                return try {
                    val stream = (fourth as ResponseContent).openStream()
                    withContext(
                        dataSource.ioDispatcher,
                        WriteStreamTask(stream, file, null, 1) as suspend CoroutineScope.() -> Any?
                    )
                    // Extraction starts only after the write has finished, and the success carries
                    // the extraction result as text.
                    LoadSuccess(ZipExtractor.extract(file).toString())
                } catch (e: Exception) {
                    Log.w("EffectsRemoteDataSource", "Cannot write effect to memory", e)
                    // Any Exception from opening, writing or extracting is returned as a
                    // LoadFailure instead of being thrown.
                    LoadFailure(e)
                } finally {
                    file.delete()
                }
            }
            else -> {
                val viewModel = second as PreviewViewModel
                // The same 100 ms pause. The pager then jumps to its first page without animation,
                // which is skipped when there is no pager, and the content is updated either way.
                delay(100L)
                viewModel.pager?.setCurrentItem(0, false)
                viewModel.updateContent()
                return Unit
            }
        }
    }
}
}
