package app.dispatch

import androidx.activity.OnBackPressedDispatcher as BackPressDispatcher
import activity.BaseComponentActivity
import android.content.Intent
import android.location.Geocoder.GeocodeListener
import android.view.View
import android.view.inputmethod.InputMethodManager
import androidx.fragment.app.m_2
import androidx.fragment.app.n1_2
import com.google.common.util.concurrent.SettableFuture as CompositeBuilder
import messaging.MethodChannelImpl as MessageChannel
import com.fenriro.sdk.veui.ui.widget.EditorOverlayView
import com.fenriro.sdk.veui.ui.widget.QuizView
import kotlinx.coroutines.CancellableContinuation as CancellableTask
import controllers.CredentialRequestController
import credentials.CredentialResponse
import credentials.CredentialCallback as ResultCallback
import kotlinx.coroutines.CoroutineDispatcher as LooperDispatcher
import editor.EffectsDispatch
import credentialerrors.GetCredentialException as CredentialError
import events.PlayerEvent
import executor.TaskRunnable
import app.geocode.GeocoderListener
import lambdas.IndexedAction
import lambdas.IndexedCallback
import app.editor7.CaptionsBottomSheet
import captions.ItemModel as SelectableItem
import io.flutter.plugins.firebase.messaging.FlutterFirebaseMessagingBackgroundService
import java.util.concurrent.CountDownLatch
import androidx.core.util.Consumer as ValueConsumer
import messaging.BinaryMessenger as Messenger
import navigation.Destination
import geocoding.ProxyApiException as PigeonError
import player.EventHandler
import render.RenderLoop
import render.RenderTask
import scopes.LifecycleLaunchers
import screens.ScreenFragment
import signin.SignInController
import util.CallbackWrapper
import util.ReplyAdapter
import java.util.concurrent.Callable
import kotlin.jvm.internal.Ref

// opcode 값에 따라 target과 payload로 지정된 작업을 실행한다.
class DispatchTask(@JvmField val opcode: Int, @JvmField val target: Any?, @JvmField val payload: Any?) : Runnable {

    /**
     * Any opcode outside 1..28, including negative ones, runs deliverSignInResult. So do 0, 4, 9, 10,
     * 11, 12 and 16: their roles, library internals that nothing here creates, stand in
     * DispatchTaskRtsp.kt and DispatchTaskLibraryRoles.kt, out of the build. A payload of the wrong
     * type fails its cast with ClassCastException.
     */
    override fun run() = when (opcode) {
        28 -> deliverElement()
        27 -> runThenRelease()
        26 -> if (target is Intent) handleBackgroundMessage() else scrollToSelected()
        25 -> addRunnable()
        24 -> geocodeListener()
        23 -> geocodeListenerError()
        22 -> deliverControllerError()
        21 -> deliverControllerRefError()
        20 -> deliverControllerResult()
        19 -> notifyResult()
        18 -> notifyError()
        17 -> completeFromCallable()
        15 -> launchDestination()
        14 -> handlePlayerEvent()
        13 -> acceptPayload()
        8 -> showKeyboard()
        7 -> registerBackDispatcher()
        6 -> resumeContinuation()
        5 -> runThenScheduleNext()
        3 -> applyToFragment()
        2 -> postQuizUpdate()
        1 -> scrollOverlayToStart()

        else -> deliverSignInResult()
    }

    private fun scrollOverlayToStart() {
        val f = target as EffectsDispatch
        val arVideoEditor = payload as EditorOverlayView

        with(f) {
            // The reset happens only when effects were marked dirty and at least one effect
            // exists.
            if (arEffectsDirty && arEffects.isNotEmpty()) {
                arVideoEditor.binding.A.k0(0)
            }
        }
    }

    private fun postQuizUpdate() {
        val quizView: View = target as QuizView
        val model = payload as () -> Unit

        quizView.post { model() }
    }

    private fun applyToFragment() {
        val f = target as m_2
        val n1 = payload as n1_2

        f.a(n1)
    }

    private fun runThenScheduleNext() {
        val r = target as Runnable
        val listener = payload as TaskRunnable

        // finally schedules the next task even when r throws. The exception still propagates.
        try {
            r.run()
        } finally {
            listener.scheduleNext()
        }
    }

    private fun resumeContinuation() {
        @Suppress("UNCHECKED_CAST")
        val task = target as CancellableTask<Unit>
        val dispatcher = payload as LooperDispatcher

        with(task) { dispatcher.resumeUndispatched(Unit) }
    }

    private fun registerBackDispatcher() {
        val activity = target as BaseComponentActivity
        val dispatcher = payload as BackPressDispatcher

        activity.lifecycle.a(androidx.lifecycle.w_2(1, dispatcher, activity))
    }

    private fun showKeyboard() {
        val view = target as View
        val inputMethodManager = payload as InputMethodManager

        // The soft keyboard is shown only for a focused view, so focus is requested first. Flag 0
        // requests neither implicit nor forced display.
        view.requestFocus()
        inputMethodManager.showSoftInput(view, 0)
    }

    private fun acceptPayload() {
        @Suppress("UNCHECKED_CAST")
        val consumer = target as ValueConsumer<Any?>

        consumer.accept(payload)
    }

    private fun handlePlayerEvent() {
        val handler = target as EventHandler
        val event = payload as PlayerEvent

        handler.handleEvent(event)
    }

    private fun launchDestination() {
        val f = target as ScreenFragment
        val destination = payload as Destination

        LifecycleLaunchers.launchOnLifecycle(f, IndexedAction(7, destination, f))
    }

    // Callable의 결과로 future를 완료하고, 예외가 나면 예외로 완료한다.
    private fun completeFromCallable() {
        val c = target as Callable<*>
        @Suppress("UNCHECKED_CAST")
        val s = payload as CompositeBuilder<Any?>

        try {
            // set completes the future only from the unset state, so if it was already completed
            // or cancelled, this result is dropped.
            s.set(c.call())
        } catch (e: Exception) {
            // Exceptions from call() complete the future exceptionally instead of escaping run().
            s.setException(e)
        }
    }

    private fun notifyError() {
        @Suppress("UNCHECKED_CAST")
        val t = target as ResultCallback

        t.onError(payload)
    }

    private fun notifyResult() {
        @Suppress("UNCHECKED_CAST")
        val t = target as ResultCallback
        val response = payload as CredentialResponse

        t.onResult(response)
    }

    private fun deliverControllerResult() {
        val controller = target as CredentialRequestController
        val response = payload as CredentialResponse

        controller.callback().onResult(response)
    }

    private fun deliverControllerRefError() {
        val controller = target as CredentialRequestController
        val ref = payload as Ref.ObjectRef<*>

        // The error is read from the ref's element when the task runs, not when it was created.
        @Suppress("UNCHECKED_CAST")
        (controller.callback() as ResultCallback).onError(ref.element)
    }

    private fun deliverControllerError() {
        val controller = target as CredentialRequestController
        val error = payload as CredentialError

        controller.callback().onError(error)
    }

    private fun geocodeListenerError() {
        val t = target as GeocoderListener
        val errorMessage = payload as String

        val api = t.owner
        val listener: GeocodeListener = t
        val callback = IndexedCallback(19)
        val registrar = api.resultHandler
        // When calls to Dart are ignored, nothing is sent on the channel and the callback is never
        // invoked.
        if (registrar.ignoreCallsToDart) {
            Result.failure<Any?>(PigeonError("ignore-calls-error", "Calls to Dart are being ignored.", ""))
        } else {
            val messenger = registrar.messenger as Messenger
            val codec = registrar.codec
            // The channel name must match the Dart side exactly, or the message is not delivered.
            MessageChannel(messenger, "dev.flutter.pigeon.geocoding_android.GeocodeListener.onError", codec, null)
                .send(listOf(listener, errorMessage), CallbackWrapper(callback))
        }
    }

    private fun geocodeListener() {
        val t = target as GeocoderListener
        val list = payload as List<*>

        val api = t.owner
        val listener: GeocodeListener = t
        val callback = IndexedCallback(20)
        val registrar = api.resultHandler
        if (registrar.ignoreCallsToDart) {
            Result.failure<Any?>(PigeonError("ignore-calls-error", "Calls to Dart are being ignored.", ""))
        } else {
            val messenger = registrar.messenger as Messenger
            val codec = registrar.codec
            // The channel name must match the Dart side exactly.
            MessageChannel(messenger, "dev.flutter.pigeon.geocoding_android.GeocodeListener.onGeocode", codec, null)
                .send(listOf(listener, list), ReplyAdapter(callback, 17))
        }
    }

    private fun addRunnable() {
        val handler = target as RenderLoop
        val runnable = payload as RenderTask

        with(handler) {
            pendingRunnables.add(runnable)
            // With a negative rendererState, the task only waits in pendingRunnables and no
            // listener is notified.
            if (rendererState >= 0) {
                notifyListener()
            }
        }
    }

    // 선택된 항목의 위치로 목록을 옮긴다.
    private fun scrollToSelected() {
        @Suppress("UNCHECKED_CAST")
        val items = target as List<SelectableItem>
        val fragment = payload as CaptionsBottomSheet

        // An empty list skips the scroll entirely.
        if (items.isNotEmpty()) {
            val index = items.indexOfFirst { it.isSelected }
            fragment.binding.captionsLanguagesList.scrollToPosition(index)
        }
    }

    // A background message goes to the messaging plugin's Dart executor, which counts the latch down.
    private fun handleBackgroundMessage() {
        val intent = target as Intent
        val latch = payload as CountDownLatch

        FlutterFirebaseMessagingBackgroundService.B.V(intent, latch)
    }

    private fun runThenRelease() {
        val e = target as TaskRunnable
        val r = payload as Runnable

        // The next task is scheduled even when r throws.
        try {
            r.run()
        } finally {
            e.scheduleNext()
        }
    }

    private fun deliverElement() {
        val f = target as SignInController
        val element = payload as Ref.ObjectRef<*>

        // The ref's element is read at run time, so the value current at that moment is delivered.
        @Suppress("UNCHECKED_CAST")
        (f.callback() as ResultCallback).onError(element.element)
    }

    private fun deliverSignInResult() {
        val f = target as SignInController
        val response = payload as CredentialResponse

        f.callback().onResult(response)
    }
}
