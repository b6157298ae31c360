/*
 * Runs small deferred actions described by an opcode, a target and a payload: each handler casts
 * target and payload to the types its opcode expects and then acts on them, so an object of the
 * wrong type fails with a ClassCastException at the cast. The extension handlers cover a bounded
 * queue offer, a provider that may be set once, a lazily built set, passing credential results to
 * static helpers, and running work under a thread factory's priority and StrictMode policy.
 * DispatchTask.run switches on the opcode to handlers that post to views, resume continuations,
 * complete futures and route credential callbacks.
 */
package app.dispatch

// DispatchTask's opcodes 4, 9, 10, 11, 12 and 16, moved here: copies of library internals that nothing in the
// project creates (no DispatchTask(4/9/10/11/12/16, ...)) and that can't compile against served libraries:
// lifecycle's private DispatchQueue.queue (4), Firebase components' OptionalProvider and LazySet (9, 10),
// CredentialProviderPlayServicesImpl's synthetic lambda methods (11, 12; the served credentials-play-services-auth
// 1.3.0 has none) and Firebase executors' CustomThreadFactory (16). Also opcode 2 as the first commit wrote it
// (postQuizUpdate, verbatim): it posts an IndexedRunnable(model, 5) over a quiz.QuizModel, which exist nowhere;
// DispatchTask's opcode 2 posts the payload that QuizView.attach hands it (its onItemsValid) on the quiz view.
// This file stays out of the build (README, not-compiled.txt).

import android.os.Process
import android.os.StrictMode
import androidx.credentials.playservices.CredentialProviderPlayServicesImpl
import concurrent.PriorityThreadFactory
import credentials.CredentialCallback as ResultCallback
import inject.DeferredProvider
import inject.LazySet
import providers.ValueProvider
import util.CallbackWrapper
import kotlin.jvm.internal.Ref
import androidx.activity.OnBackPressedDispatcher
import activity.BaseComponentActivity
import android.view.inputmethod.InputMethodManager
import androidx.fragment.app.m_2
import androidx.fragment.app.n1_2
import com.google.common.util.concurrent.SettableFuture
import com.fenriro.sdk.veui.ui.widget.EditorOverlayView
import kotlinx.coroutines.CancellableContinuation
import controllers.CredentialRequestController
import kotlinx.coroutines.CoroutineDispatcher
import editor.EffectsDispatch
import credentialerrors.GetCredentialException as CredentialError
import events.PlayerEvent
import lambdas.IndexedAction
import androidx.core.util.Consumer
import navigation.Destination
import player.EventHandler
import render.RenderLoop
import render.RenderTask
import scopes.LifecycleLaunchers
import screens.ScreenFragment
import java.util.concurrent.Callable
import android.view.View
import com.fenriro.sdk.veui.ui.widget.QuizView
import quiz.QuizModel

    /**
     * The runnable is offered to the target's queue, and the queue's a() is called only when the
     * offer is accepted; a refused offer is reported as an illegal state, so the runnable is
     * neither stored nor run.
     */
    private fun DispatchTask.enqueueAndDrain() {
        val queue = target as androidx.lifecycle.j
        val r = payload as Runnable

        if (queue.d.offer(r)) {
            queue.a()
        } else {
            CallbackWrapper.illegalState("cannot enqueue any more runnables")
        }
    }

    // 제공자는 한 번만 지정할 수 있다.
    private fun DispatchTask.provideDelegate() {
        @Suppress("UNCHECKED_CAST")
        val deferred = target as DeferredProvider<Any?>
        @Suppress("UNCHECKED_CAST")
        val provider = payload as ValueProvider<Any?>

        // The once-only test is an identity comparison with EMPTY_DELEGATE, so any delegate
        // already set makes a second call report an illegal state instead of replacing it.
        if (deferred.delegate === DeferredProvider.EMPTY_DELEGATE) {
            synchronized(deferred) {
                // Clearing handler and setting delegate inside the same lock lets a reader holding
                // that lock see both writes together.
                deferred.handler = null
                deferred.delegate = provider
            }
        } else {
            CallbackWrapper.illegalState("provide() can be called only once.")
        }
    }

    // 집합이 아직 만들어지지 않았으면 제공자를 보관하고, 만들어졌으면 값을 바로 넣는다.
    private fun DispatchTask.addProvider() {
        @Suppress("UNCHECKED_CAST")
        val lazySet = target as LazySet<Any?>
        @Suppress("UNCHECKED_CAST")
        val provider = payload as ValueProvider<Any?>

        // The lock makes the null check on values and the following add one step, so a provider
        // cannot be put in pendingProviders after values has been built.
        synchronized(lazySet) {
            if (lazySet.values == null) {
                lazySet.pendingProviders.add(provider)
            } else {
                lazySet.values.add(provider.get())
            }
        }
    }

    /**
     * The callback and the exception are passed unchanged to a static method on
     * CredentialProviderPlayServicesImpl; this handler adds no logic of its own.
     */
    private fun DispatchTask.forwardException() {
        @Suppress("UNCHECKED_CAST")
        val t = target as ResultCallback
        val exception = payload as Exception

        CredentialProviderPlayServicesImpl.`$r8$lambda$AS0yfz0pVQO1Ewzm5zGeHqWtm6I`(t, exception)
    }

    /**
     * As with the exception case, the callback and the reference are passed unchanged to a static
     * method on CredentialProviderPlayServicesImpl.
     */
    private fun DispatchTask.forwardObjectRef() {
        @Suppress("UNCHECKED_CAST")
        val t = target as ResultCallback
        val ref = payload as Ref.ObjectRef<*>

        CredentialProviderPlayServicesImpl.`$r8$lambda$EfEsA0oxTYc7AqOZZSNy2cLCz_o`(t, ref)
    }

    // 스레드 우선순위와 StrictMode 정책을 적용한 뒤 작업을 실행한다.
    private fun DispatchTask.runWithThreadSettings() {
        val s = target as PriorityThreadFactory
        val r = payload as Runnable

        // Priority and policy are set on the thread that runs the task, so they stay in force for
        // later work on that thread; a null threadPolicy leaves the current StrictMode policy in
        // place.
        Process.setThreadPriority(s.priority)
        val policy = s.threadPolicy
        if (policy != null) {
            StrictMode.setThreadPolicy(policy)
        }
        r.run()
    }

// Also moved here verbatim: DispatchTask's opcodes 1, 3, 5-8, 13-15, 17-22,
// 25 and 28: nothing creates them, and they read editor.EffectsDispatch, events.PlayerEvent, render.RenderLoop and
// screens.ScreenFragment, which exist nowhere.

private object DispatchTaskLibraryRoles {
/**
 * One Runnable type stands for many actions: opcode picks the handler in run, and the types that
 * target and payload must have depend on that opcode, for example opcode 8 needs a View and an
 * InputMethodManager.
 */
class DispatchTask(@JvmField val opcode: Int, @JvmField val target: Any?, @JvmField val payload: Any?) : Runnable {
    override fun run() = when (opcode) {
        28 -> deliverElement()
        25 -> addRunnable()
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
    }

    private fun postQuizUpdate() {
        val quizView: View = target as QuizView
        val model = payload as QuizModel

        // View.post queues the IndexedRunnable, built from the model and index 5, on the UI
        // thread, so it runs after this task rather than inside it.
        quizView.post(IndexedRunnable(model, 5))
    }

    private fun scrollOverlayToStart() {
        val f = target as EffectsDispatch
        val arVideoEditor = payload as EditorOverlayView

        with(f) {
            // k0(0) is called only when the dispatch marks its AR effects dirty and holds at least
            // one; an empty list leaves the overlay untouched.
            if (arEffectsDirty && arEffects.isNotEmpty()) {
                arVideoEditor.binding.A.k0(0)
            }
        }
    }

    private fun applyToFragment() {
        val f = target as m_2
        val n1 = payload as n1_2

        f.a(n1)
    }

    private fun runThenScheduleNext() {
        val r = target as Runnable
        val listener = payload as TaskRunnable

        // The finally block makes scheduleNext run even when the runnable throws, so a failing
        // task does not stall the ones behind it; the exception still propagates afterwards.
        try {
            r.run()
        } finally {
            listener.scheduleNext()
        }
    }

    private fun resumeContinuation() {
        @Suppress("UNCHECKED_CAST")
        val task = target as CancellableContinuation<Unit>
        val dispatcher = payload as CoroutineDispatcher

        // resumeUndispatched is a member of CancellableContinuation that takes the dispatcher as
        // receiver, hence the with block; when that dispatcher is the continuation's own, it
        // resumes on the current thread instead of dispatching again.
        with(task) { dispatcher.resumeUndispatched(Unit) }
    }

    private fun registerBackDispatcher() {
        val activity = target as BaseComponentActivity
        val dispatcher = payload as OnBackPressedDispatcher

        activity.lifecycle.a(androidx.lifecycle.w_2(1, dispatcher, activity))
    }

    private fun showKeyboard() {
        val view = target as View
        val inputMethodManager = payload as InputMethodManager

        // Focus is requested first because the input method manager shows the keyboard only for
        // the focused view; flag 0 asks for no special behavior.
        view.requestFocus()
        inputMethodManager.showSoftInput(view, 0)
    }

    private fun acceptPayload() {
        @Suppress("UNCHECKED_CAST")
        val consumer = target as Consumer<Any?>

        // The payload is passed uncast, so any value, null included, reaches the consumer.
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
        val s = payload as SettableFuture<Any?>

        try {
            // set completes the future only from the unset state, so if it was already completed
            // or cancelled, this result is dropped.
            s.set(c.call())
        } catch (e: Exception) {
            // Only Exception is caught; an Error thrown by call() leaves run and the future stays
            // unset.
            s.setException(e)
        }
    }

    private fun notifyError() {
        @Suppress("UNCHECKED_CAST")
        val t = target as ResultCallback

        // The payload reaches onError uncast, so its type is whatever the task was created with.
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

        // The callback is fetched from the controller when the task runs, not when it is created.
        controller.callback().onResult(response)
    }

    private fun deliverControllerRefError() {
        val controller = target as CredentialRequestController
        val ref = payload as Ref.ObjectRef<*>

        // The reference is unwrapped when the task runs, so onError receives the element as it is
        // then, not as it was when the task was made.
        @Suppress("UNCHECKED_CAST")
        (controller.callback() as ResultCallback).onError(ref.element)
    }

    private fun deliverControllerError() {
        val controller = target as CredentialRequestController
        val error = payload as CredentialError

        controller.callback().onError(error)
    }

    private fun addRunnable() {
        val handler = target as RenderLoop
        val runnable = payload as RenderTask

        with(handler) {
            pendingRunnables.add(runnable)
            // The task is added in every case; the listener is notified only when rendererState is
            // 0 or above, so a negative state queues tasks without notification.
            if (rendererState >= 0) {
                notifyListener()
            }
        }
    }

    private fun deliverElement() {
        val f = target as SignInController
        val element = payload as Ref.ObjectRef<*>

        @Suppress("UNCHECKED_CAST")
        (f.callback() as ResultCallback).onError(element.element)
    }

}
}
