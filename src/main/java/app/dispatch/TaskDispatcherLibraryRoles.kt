/*
 * Runs one queued job, chosen by kind, on whatever thread executes this Runnable, casting payload
 * to the type that job needs. Most branches are a single call on the payload. The longer ones
 * redraw a waveform view now or after its next layout, emit pause and stop lifecycle events from
 * counters, start a refresh coroutine at most once, and release an EGL context before a task. The
 * longest recreates an activity, reflectively on older platform versions, with a plain recreate as
 * fallback.
 */
package app.dispatch

// TaskDispatcher's kinds 3 and 13, moved here verbatim: nothing creates them, and they read EditorOverlayView.a, which
// exists nowhere, and (13) the listed app.editor.LayoutChangeListener. Also its kinds 8-12, 14-16, 20, 22-28, the last
// branch and the entry constructor: nothing creates them, and they read library internals under invented names (a
// Flutter engine loader, process lifecycle counters, a refresh tracker, androidx.core's activity recreator, selector and
// picker requests, receivers, initializers, Firebase messaging) that no served library holds. TaskDispatcher keeps the
// roles that the program creates. This file stays out of the build (README, not-compiled.txt).

import android.app.Activity
import android.content.Context
import android.opengl.EGL14
import android.os.Build
import androidx.lifecycle.Lifecycle.Event
import app.process.ProcessLifecycleCounters
import app.activity.DeferredAction
import app.activity.PendingRunnableHolder
import app.channel.PluginKey
import app.common.ReceiverRegistration
import app.common.ReleaseTask
import coroutines.CoroutineLauncher
import app.errors.SelectorLaunchException
import app.effects.EglCore
import app.input.TextSubmitAction
import app.loader.EngineLoader
import app.loader.LoaderTask
import app.picker.PickerRequest
import app.receiver.StateReceiver
import app.recreate.RecreateCallbacks
import app.recreate.RecreateHelper
import app.flow.RefreshLambda
import app.refresh.RefreshTracker
import app.registry.RegistryToken
import app.selector.SelectorRequest
import app.startup.Initializer
import app.sync.Refresher
import app.tasks.DeferredCall
import app.work.WorkItem
import com.fenriro.sdk.veui.ui.widget.EditorOverlayView
import com.google.firebase.messaging.FirebaseMessaging
import io.flutter.embedding.engine.FlutterJNI
import io.flutter.plugin.platform.r_2
import com.fenriro.sdk.veui.ui.widget.music.SoundWaveView

private object TaskDispatcherLibraryRoles {
/**
 * Any kind not listed here, negative ones included, falls to the r_2 branch.
 */
class TaskDispatcher(@JvmField val payload: Any?, @JvmField val kind: Int) : Runnable {

    /**
     * Builds a kind-20 dispatcher whose payload is the entry; that branch reads the entry's key.
     */
    constructor(entry: Map.Entry<*, *>, token: RegistryToken) : this(entry, 20)

    override fun run() {
        when (kind) {
            3 -> EditorOverlayView.a(payload as EditorOverlayView)

            13 -> {
                val view = payload as SoundWaveView
                // The view is redrawn immediately only when it is laid out with no layout pending;
                // otherwise a listener waits for the next layout. In both cases requestLayout runs
                // afterwards.
                if (view.isLaidOut && !view.isLayoutRequested) {
                    SoundWaveView.redraw(view)
                } else {
                    view.addOnLayoutChangeListener(LayoutChangeListener(view, 1))
                }
                view.requestLayout()
            }

            8 -> (((payload as LoaderTask).loader as EngineLoader).flutterJni as FlutterJNI).prefetchDefaultFontManager()

            9 -> {
                // Dispatches the delayed ON_PAUSE and ON_STOP once nothing is resumed or started.
                val owner = payload as ProcessLifecycleCounters
                val registry = owner.y
                // The pause step sets the flag that the stop step checks, so when both counts are
                // zero in one run, ON_PAUSE is sent before ON_STOP.
                if (owner.u == 0) {
                    owner.v = true
                    registry.e(Event.ON_PAUSE)
                }
                if (owner.c == 0 && owner.v) {
                    registry.e(Event.ON_STOP)
                    owner.w = true
                }
            }

            10 -> {
                val tracker = payload as RefreshTracker
                val active = tracker.activeCount > 0
                // The coroutine is launched at most once per tracker, because compareAndSet claims
                // the started flag before the active count is considered.
                if (tracker.refreshStarted.compareAndSet(false, true) && active) {
                    CoroutineLauncher.launch(tracker.scopeProvider.scope(), tracker.refreshContext,
                        null,
                        RefreshLambda(tracker, null, 0), 2
                    )
                }
            }

            11 -> {
                val task = payload as ReleaseTask
                // A new EglCore makes no surface current before the release task runs.
                EglCore(null, 2)
                    .makeCurrent(EGL14.EGL_NO_SURFACE)
                task.invoke()
            }

            12 -> (payload as WorkItem).process()

            14 -> {
                val holder = payload as PendingRunnableHolder
                val pending = holder.pending
                // The pending runnable is cleared only after it runs, so if it throws, it stays
                // set.
                if (pending != null) {
                    pending.run()
                    holder.pending = null
                }
            }

            15 -> DeferredAction.perform(payload as DeferredAction)

            16 -> {
                val action = payload as TextSubmitAction
                // The callback receives the input's text as a String read when the job runs.
                action.onSubmit.invoke(action.input.text.toString())
            }

            20 -> {
                val key = (payload as Map.Entry<*, *>).key as PluginKey
                val task = key.holder
                // The holder's value is touched only if it is already initialized, so this branch
                // does not force its creation.
                if (task.isInitialized()) {
                    (task.value as FirebaseMessaging).l()
                }
            }

            // Kinds 22 and 24 fail their request's callback with the same SelectorLaunchException
            // message.
            22 -> (payload as SelectorRequest).callback().onError(SelectorLaunchException("Failed to launch the selector UI. Hint: ensure the `context` parameter is an Activity-based context."))

            23 -> {
                val activity = payload as Activity
                // A finishing activity is left as it is.
                if (!activity.isFinishing) {
                    val handler = RecreateHelper.mainHandler
                    val method = RecreateHelper.stopActivityMethod
                    // API 28 and above recreate directly. Below that, the reflective route needs
                    // the stop method on 26 and 27 and, on any version, at least one hook.
                    if (Build.VERSION.SDK_INT >= 28) {
                        activity.recreate()
                    } else {
                        val canStop = Build.VERSION.SDK_INT != 26 && Build.VERSION.SDK_INT != 27 || method != null
                        val hasFallback = RecreateHelper.primaryHook != null || RecreateHelper.secondaryHook != null
                        if (canStop && hasFallback) {
                            // Falls back to a plain recreate when the reflective path is unavailable or fails.
                            val recreated = try {
                                val resources = RecreateHelper.resourcesField.get(activity)
                                // The activity thread is read only after resources is found
                                // non-null; if either is null, recreated is false and the plain
                                // recreate below runs.
                                val activityThread = resources?.let { RecreateHelper.activityThreadField.get(activity) }
                                if (resources != null && activityThread != null) {
                                    val application = activity.application
                                    val callbacks = RecreateCallbacks(activity)
                                    // The callbacks are registered, and a deferred call holding
                                    // them and the resources is posted, before recreation starts.
                                    application.registerActivityLifecycleCallbacks(callbacks)
                                    handler.post(DeferredCall(callbacks, resources, 8, false))
                                    try {
                                        if (Build.VERSION.SDK_INT == 26 || Build.VERSION.SDK_INT == 27) {
                                            // On 26 and 27 the stop method is invoked reflectively
                                            // on the activity thread with fixed arguments; other
                                            // versions call recreate.
                                            method!!.invoke(activityThread, resources, null, null, 0, false, null, null, false, false)
                                        } else {
                                            activity.recreate()
                                        }
                                    } catch (t: Throwable) {
                                        // The kind-9 deferred call is posted on both success and
                                        // failure; the rethrown error then reaches the outer
                                        // catch, so a plain recreate still runs.
                                        handler.post(DeferredCall(application, callbacks, 9, false))
                                        throw t
                                    }
                                    handler.post(DeferredCall(application, callbacks, 9, false))
                                    true
                                } else {
                                    false
                                }
                            } catch (t: Throwable) {
                                false
                            }
                            if (!recreated) {
                                activity.recreate()
                            }
                        } else {
                            activity.recreate()
                        }
                    }
                }
            }

            24 -> (payload as PickerRequest).callback().onError(SelectorLaunchException("Failed to launch the selector UI. Hint: ensure the `context` parameter is an Activity-based context."))

            25 -> {
                val registration = payload as ReceiverRegistration
                (registration.context as Context).unregisterReceiver(registration.receiver as StateReceiver)
            }

            26 -> {
                val receiver = payload as StateReceiver
                // The controller is updated only while the receiver's state is active.
                if (receiver.state.active) {
                    receiver.owner.controller.update(3, false)
                }
            }

            27 -> {
                val initializer = payload as Initializer
                initializer.initialize()
            }

            28 ->  Refresher.refresh(payload as Refresher)

            else -> (payload as r_2).e(false)
        }
    }
}
}
