package app.audio.task

// TaggedSuspendLambda's kinds 1, 2 and 3, moved here: copies of library internals that nothing in the project
// creates (no TaggedSuspendLambda(..., 1/2/3)) and that can't compile against served libraries: lifecycle's
// CoroutineLiveData BlockRunner cancel step, on its private runner, live data and job fields (1), and two
// kotlinx-coroutines bodies on its internal classes (2; 3, a flow's launchIn collect). This file stays out of the
// build (README, not-compiled.txt).

import kotlinx.coroutines.Job
import kotlinx.coroutines.delay
import app.browser.FailureResult as ApiFailure
import app.captions3.ApiResult
import app.audio.api.HttpError
import app.browser.NetworkErrorResult as NetworkError
import app.browser.UnknownLoadError as UnknownApiError
import camera.CameraFragment as Camera
import app.dialogs.OptionsDialog
import app.dialogs.Panel
import app.effects.Remote
import app.effects.result.LoadFailure
import app.effects.result.LoadSuccess
import app.network.NoNetworkException
import app.photo.Tracker
import app.photo.report.PhotoEvent
import app.settings.Source
import app.setup.Host
import com.fenriro.sdk.arcloud.data.source.model.ArEffect
import java.net.ConnectException
import kotlinx.coroutines.flow.firstOrNull

    // Kind 1.
    private suspend fun TaggedSuspendLambda.cancelUnobserved(receiver: Any?): Any? {
                val runner = receiver as androidx.lifecycle.FramePixels
                // The 5-second wait is a grace period: the job is cancelled only if the observer
                // count is still zero or below after it.
                delay(5000L)
                // Cancel the running job once nothing observes the data any more.
                if ((runner.b as androidx.lifecycle.LiveData<*>).c <= 0) {
                    val job = runner.f as Job?
                    job?.cancel(null)
                    // Cleared after cancelling, so no reference to the cancelled job remains in
                    // the runner.
                    runner.f = null
                }
                return Unit
    }

    // Kind 2.
    private suspend fun TaggedSuspendLambda.awaitReceiver(receiver: Any?): Any? = (receiver as bn.q_2).v()

    // Kind 3.
    private suspend fun TaggedSuspendLambda.collectReceiver(receiver: Any?): Any? {
                (receiver as en.r_2).collect()
                return Unit
    }

// Also moved here verbatim: TaggedSuspendLambda's kinds 0, 4, 6, 9, 12, 14
// and 17: nothing creates them (6 only MelleRelViewModel.stop, which nothing calls), and they read ApiFailure,
// HttpError, app.settings.Source, app.photo.Tracker, PhotoEvent, app.dialogs.Panel, OptionsDialog, app.effects.Remote,
// app.setup.Host, which exist nowhere.

private object TaggedSuspendLambdaLibraryRoles {
class TaggedSuspendLambda(
    private val receiver: Any?,
    private val kind: Int,
) : suspend (CoroutineScope) -> Any? {
    /**
     * Wraps an API call as kind 0, which turns exceptions into ApiFailure values.
     */
    constructor(function: suspend () -> ApiResult) : this(function, 0)

    override suspend fun invoke(scope: CoroutineScope): Any? {
        return when (kind) {
            // Specific failures are caught before the general Exception, so http and network
            // errors keep their own error types.
            0 -> try {
                (receiver as suspend () -> ApiResult)()
            } catch (e: retrofit2.HttpException) {
                Log.w("GarneRexApi", "Cannot execute api request: http", e)
                ApiFailure(HttpError())
            } catch (e: NoNetworkException) {
                Log.w("GarneRexApi", "Cannot execute api request: network unavailable", e)
                ApiFailure(NetworkError())
            } catch (e: ConnectException) {
                Log.w("GarneRexApi", "Cannot execute api request: connection", e)
                ApiFailure(NetworkError())
            } catch (e: Exception) {
                Log.w("GarneRexApi", "Cannot execute api request", e)
                ApiFailure(UnknownApiError())
            }

            4 -> {
                // Reads one snapshot of the preferences. An empty flow yields an empty map.
                val preferences = (receiver as Source).dataStore.data.firstOrNull()
                if (preferences != null) {
                    preferences.asMap()
                } else {
                    emptyMap<Any, Any?>()
                }
            }

            6 -> {
                val host = receiver as Host
                host.setup.run()
                // The pending update is sent only after setup has run.
                host.listener.update(host.pending)
                Unit
            }

            9 -> {
                val tracker = receiver as Tracker
                // The reporter is registered before the event is sent, so it receives this event
                // too.
                Reporters.addReporter(tracker.reporter)
                Reporters.report(PhotoEvent)
                Unit
            }

            12 -> {
                val dialog: Dialog = receiver as OptionsDialog
                dialog.viewModel.selection.collect(TaggedCollector(dialog, 16))
            }

            14 -> {
                val panel = receiver as Panel
                panel.viewModel.events.collect(TaggedCollector(panel, 18))
            }

            17 -> try {
                val remote = receiver as Remote
                val response = remote.api.load(remote.requestKey.value)
                val effects = response.a.map { effect ->
                    val name = effect.a
                    val effectId = com.bumptech.glide.MiscUtils.fileBaseName(name)
                    val extra = effect.d
                    // A missing value and the literal text "null" both become an empty string.
                    val details = if (extra == null || extra == "null") "" else extra
                    // The numeric id is derived from the string id's hash code.
                    ArEffect(effectId.hashCode(), effectId, name, effect.b, effect.c, false, 1001, details)
                }
                LoadSuccess(effects)
            } catch (e: Exception) {
                // Any exception, including one from mapping the response, becomes a LoadFailure.
                Log.w("EffectsRemoteDataSource", e)
                LoadFailure(e)
            }

        }
    }
}
}
