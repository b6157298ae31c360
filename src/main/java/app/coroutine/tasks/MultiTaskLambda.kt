/*
 * One suspend function object stands in for many small coroutine bodies and picks one by taskKind,
 * casting the two captured values and the call argument to whatever that branch needs. The
 * branches cover view scaling, LiveData builder and observer bridging, lifecycle-gated blocks,
 * DataStore edits and reads, flow collection, a track load turned into a result, and editor and AR
 * effect work. Several branches switch dispatcher with withContext and hand the rest of the work
 * to ScalingViewTask or SwitchedSuspendLambda, each with its own kind number. Branches 2, 3, 6,
 * 18, 19, 20 and 23 also need the right type as the invoke argument. A kind that matches no branch
 * throws IllegalStateException, and a captured value of the wrong type fails at its cast.
 */
@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE", "UNCHECKED_CAST")
@file:OptIn(kotlinx.coroutines.InternalCoroutinesApi::class)

package app.coroutine.tasks

import android.util.Log
import androidx.datastore.preferences.core.MutablePreferences
import androidx.datastore.preferences.core.Preferences
import androidx.datastore.preferences.core.edit
import androidx.lifecycle.BlockRunner
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleCoroutineScope
import androidx.lifecycle.LiveData
import androidx.lifecycle.LiveDataScopeImpl
import androidx.lifecycle.SwitchedObserver
import androidx.lifecycle.SwitchedSuspendLambda
import androidx.lifecycle.whenStateAtLeast
import dispatchers.AppDispatchers
import app.audio.BrowserViewModel
import app.audio.StateCollector
import app.editor.EditorTask
import app.editor.EditorViewModel
import app.effects.EffectEntry
import app.camera.ar.CameraArEffectHandler as EffectsController
import retrofit2.HttpException
import app.library.LibraryViewModel
import app.media.MediaItem
import app.captions.ApiException
import app.captions.MubertTrackRepository
import java.io.IOException
import app.overview.OverviewFragment
import app.overview.state
import app.overview.viewModel
import datastore.DataStoreAccess as JavaDataStorage
import app.prirenix.AutoCutManager
import app.prirenix.EffectHolder
import app.prirenix.PrireNixTrackTheme
import app.remote.RemoteRepository
import app.editor4.ExoAudioPlayer
import app.scaling.ScaleCalculator
import app.selection.SelectionCollector
import app.selection.SelectionFragment
import app.selection.selection
import app.session.SessionController
import app.timeline.EditorSession
import app.storage.EntryStore
import app.widgets.ScalingView
import app.widgets.ScalingViewTask
import app.browser.ErrorStateMapper
import app.browser.FailureResult
import app.browser.ApiResponse
import app.browser.NetworkErrorResult
import app.browser.UnknownLoadError
import com.fenriro.sdk.arcloud.data.source.model.ArEffect
import java.net.ConnectException
import kotlinx.coroutines.CancellationException
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.NonCancellable
import kotlinx.coroutines.awaitCancellation
import kotlinx.coroutines.cancelAndJoin
import kotlinx.coroutines.channels.ProducerScope
import kotlinx.coroutines.delay
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.flow.collectLatest
import kotlinx.coroutines.flow.firstOrNull
import kotlinx.coroutines.flow.internal.ChannelFlow
import kotlinx.coroutines.flow.internal.ChannelFlowOperator
import kotlinx.coroutines.isActive
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

/**
 * One class, many tiny suspend lambda bodies: [invoke] branches on [taskKind].
 * [first] and [second] hold the captured values; the argument of [invoke] is the lambda's parameter.
 */
class MultiTaskLambda(
    private val first: Any?,
    private val second: Any?,
    val taskKind: Int,
) : suspend (Any?) -> Any? {

    /**
     * Leaves first null, so it suits branches that read only second, such as 2, 3, 6 and 18 to 20;
     * any kind that casts first would fail at that cast.
     */
    constructor(second: Any?, taskKind: Int) : this(null, second, taskKind)

    /**
     * The form that callers write with the lambda's completion, which they always leave null.
     */
    constructor(first: Any?, second: Any?, completion: kotlin.coroutines.Continuation<*>?, taskKind: Int) :
        this(first, second, taskKind)

    /**
     * Fixes kind 8, where first is the load call; branch 8 never reads the repository held in
     * second.
     */
    constructor(loadTrack: suspend () -> ApiResponse<*>, loader: MubertTrackRepository) : this(loadTrack, loader, 8)

    /**
     * Branches run for their side effects return Unit, and the others return the value their call
     * produced.
     */
    override suspend fun invoke(arg: Any?): Any? = when (taskKind) {

        1 -> {
            val view = first as ScalingView
            val calculator = second as ScaleCalculator
            val size: Float
            val divisor: Float
            // Example for mode 0: measuredWidth 1080 with 40 padding on each side gives size 1000,
            // and a widthDivisor of 4 passes 250 to calculate.
            if (view.mode == 0) {
                size = (view.measuredWidth - view.paddingStart - view.paddingEnd).toFloat()
                divisor = view.widthDivisor
            } else {
                size = view.baseValue
                divisor = view.baseDivisor
            }
            // The scale is computed on the current dispatcher, and only the follow-up
            // ScalingViewTask moves to the main thread.
            view.scale = calculator.calculate(size / divisor, view.baseValue, view.minValue, view.maxValue)
            // Main.immediate skips a re-dispatch when the caller is already on the main thread.
            withContext(Dispatchers.Main.immediate, ScalingViewTask(view, null, 0) as suspend CoroutineScope.() -> Unit)
            Unit
        }

        2 -> {
            val runner = second as BlockRunner<Any?>
            // Uses the caller's coroutine context, so values emitted by the block reach
            // runner.liveData in that scope; onDone runs only if the block returns normally.
            val liveDataScope = LiveDataScopeImpl(runner.liveData, (arg as CoroutineScope).coroutineContext)
            runner.block.invoke(liveDataScope)
            runner.onDone()
            Unit
        }

        3 -> {
            val liveData = second as LiveData<Any?>
            val observer = SwitchedObserver(arg as ProducerScope<*>, 0)
            try {
                // observeForever must be called on the main thread, and awaitCancellation keeps
                // the producer open until the collector cancels it.
                withContext(Dispatchers.Main.immediate) { liveData.observeForever(observer) }
                awaitCancellation()
            } finally {
                // NonCancellable lets the observer still be removed after cancellation; without it
                // withContext in a cancelled coroutine would throw and the observer would stay
                // attached.
                withContext(Dispatchers.Main.immediate + NonCancellable) { liveData.removeObserver(observer) }
            }
        }

        // Suspends until the lifecycle reaches at least CREATED and then runs the captured block.
        4 -> {
            (first as LifecycleCoroutineScope).lifecycle.whenStateAtLeast(
                Lifecycle.State.CREATED,
                second as suspend CoroutineScope.() -> Any?,
            )
            Unit
        }

        5 -> {
            val scopeImpl = first as LiveDataScopeImpl<Any?>
            // Clears any source attached through emitSource first, so that source cannot later
            // overwrite the value set here.
            scopeImpl.target.clearSource()
            scopeImpl.target.value = second
            Unit
        }

        6 -> {
            (second as suspend (CoroutineScope) -> Any?).invoke(arg as CoroutineScope)
            Unit
        }

        7 -> {
            // onDone runs in finally, so it fires even when loadEntries throws, and the exception
            // still propagates.
            val onDone = second as () -> Unit
            try {
                (first as EntryStore).loadEntries()
            } finally {
                onDone()
            }
            Unit
        }

        // Catch order matters: the specific handlers must come before Exception or they would
        // never be reached. Every failure except cancellation becomes a FailureResult, and only a
        // normal result is returned as-is. Cancellation is rethrown.
        8 -> try {
            (first as suspend () -> ApiResponse<*>).invoke()
        } catch (e: HttpException) {
            Log.w("MubertTrackLoader", "Mubert api error", e)
            // The HTTP status code and message are wrapped in ApiException so the mapper can
            // choose an error state from the code.
            val apiError = ApiException(e.code(), e.message())
            FailureResult(ErrorStateMapper.fromStatusCode(apiError))
        } catch (e: IOException) {
            Log.w("MubertTrackLoader", "Mubert api error", e)
            FailureResult(NetworkErrorResult())
        } catch (e: ConnectException) {
            Log.w("MubertTrackLoader", "Mubert api error", e)
            FailureResult(NetworkErrorResult())
        } catch (e: CancellationException) {
            throw e
        } catch (e: Exception) {
            Log.w("MubertTrackLoader", "Mubert api error", e)
            FailureResult(UnknownLoadError())
        }

        // Applies the stored one-argument function to second and ignores the invoke argument.
        9 -> (first as suspend (Any?) -> Any?).invoke(second)


        // Suspends until the flow completes, handing each value to StateCollector kind 1 with the
        // browser view model.
        11 -> {
            (first as Flow<Any?>).collect(StateCollector(second as BrowserViewModel, 1))
            Unit
        }

        // Returns the resolver's result for the item's uri directly to the caller.
        12 -> (first as EditorViewModel).uriResolver.resolve((second as MediaItem).uri)

        13 -> {
            val repository = second as RemoteRepository
            val response = repository.api.fetch("")
            repository.handleResponse(response)
            Unit
        }

        14 -> (first as AutoCutManager).store.fetchUrl(second as String)

        15 -> (first as EffectHolder).effectsSource.license.resolve((second as PrireNixTrackTheme).name)

        16 -> {
            val storage = first as JavaDataStorage
            val transform = second as (MutablePreferences) -> Any?
            val isEditing = storage.threadLocalDataStore
            // The thread-local flag catches an edit started from inside another edit callback on
            // the same thread, which would deadlock, and fails fast with IllegalStateException
            // instead.
            check(isEditing.get() != true) {
                "Don't call JavaDataStorage.edit() from within an existing edit() callback.\nThis causes deadlocks, and is generally indicative of a code smell.\nInstead, either pass around the initial `MutablePreferences` instance, or don't do everything in a single callback. "
            }
            isEditing.set(true)
            try {
                storage.store.edit { transform(it) }
            } finally {
                // Reset in finally so a transform that throws does not leave the flag set and
                // block every later edit.
                isEditing.set(false)
            }
        }

        // Reads only the first snapshot of the preferences and returns -1L when there is no
        // snapshot or the key has no value.
        17 -> (first as JavaDataStorage).store.data.firstOrNull()?.get(second as Preferences.Key<*>) ?: -1L

        18 -> {
            (second as ChannelFlow<Any?>).collectTo(arg as ProducerScope<Any?>)
            Unit
        }

        19 -> {
            (second as ChannelFlowOperator<Any?, Any?>).flowCollect(arg as FlowCollector<Any?>)
            Unit
        }

        20 -> {
            (second as FlowCollector<Any?>).emit(arg)
            Unit
        }

        21 -> (first as SelectionFragment).viewModel.selection.collect(SelectionCollector(second, 0))

        22 -> {
            val adapter = first as EditorSession
            // Items still shown but no longer current are reported as removed before the current
            // list is read again and handed to SwitchedSuspendLambda kind 7 on the background
            // dispatcher.
            val removed = adapter.shownItems subtract adapter.currentItems()
            for (item in removed) {
                adapter.onItemRemoved(item)
            }
            val items = adapter.currentItems()
            withContext(
                AppDispatchers.dispatchers.background,
                SwitchedSuspendLambda(items, adapter, null, 7) as suspend CoroutineScope.() -> Unit,
            )
            Unit
        }

        23 -> {
            val scope = arg as CoroutineScope
            val renderer = first as ExoAudioPlayer
            // Queues a position check roughly every 33 ms while the scope is active.
            while (scope.isActive) {
                // The check is queued as EditorTask kind 11 with the same scope, so it can see
                // when the loop's scope stops.
                renderer.dispatch(EditorTask(11, renderer, scope))
                delay(33L)
            }
            Unit
        }

        24 -> {
            (first as EffectsController).applyEffect(second as ArEffect)
            Unit
        }

        25 -> {
            val controller = first as EffectsController
            val id = (second as EffectEntry).id
            // Runs SwitchedSuspendLambda kind 11 on the controller's own dispatcher, passing only
            // the effect id and not the whole entry.
            withContext(controller.dispatcher, SwitchedSuspendLambda(controller, id, null, 11) as suspend CoroutineScope.() -> Unit)
            Unit
        }

        26 -> {
            (first as OverviewFragment).viewModel.state
                .collectLatest(SwitchedSuspendLambda(second, null, 12) as suspend (Any?) -> Unit)
            Unit
        }


        else -> throw IllegalStateException("No task of kind $taskKind")
    }
}
