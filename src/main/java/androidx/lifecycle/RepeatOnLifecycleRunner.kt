/*
 * Suspends the caller while an observer added to the given Lifecycle handles its events, then
 * removes that observer when the wait ends. A DESTROYED lifecycle returns at once. Otherwise the
 * start and cancel events for minState, the shared job holder, the scope, the continuation and the
 * block all go to one observer.
 */
package androidx.lifecycle

import kotlin.coroutines.intrinsics.intercepted
import kotlin.coroutines.intrinsics.suspendCoroutineUninterceptedOrReturn
import kotlin.jvm.internal.Ref

private class RepeatOnLifecycleRunner(
    private val lifecycleOwner: Lifecycle,
    private val minState: Lifecycle.State,
    private val scope: kotlinx.coroutines.CoroutineScope,
    private val block: suspend kotlinx.coroutines.CoroutineScope.() -> Unit,
) {
    suspend operator fun invoke() {
        if (lifecycleOwner.currentState === Lifecycle.State.DESTROYED) return

        // The job and the observer are released once the cancellable wait below ends or fails.
        val launchedJob = Ref.ObjectRef<kotlinx.coroutines.Job?>()
        var observer: c0_2? = null
        try {
            suspendCoroutineUninterceptedOrReturn<Unit> { uCont ->
                val cont = bn.l_2(1, uCont.intercepted())
                cont.s()
                // For minState STARTED, upTo gives ON_START and downFrom gives ON_STOP.
                val startWorkEvent = Lifecycle.Event.upTo(minState)
                val cancelWorkEvent = Lifecycle.Event.downFrom(minState)
                val addedObserver = y0_2(
                    startWorkEvent,
                    launchedJob,
                    scope,
                    cancelWorkEvent,
                    cont,
                    kn.c_2(),
                    block,
                )
                observer = addedObserver
                lifecycleOwner.addObserver(addedObserver)
                cont.r()
            }
        } finally {
            // Runs on return, failure or cancellation; each cleanup step is skipped while its
            // value is still null.
            launchedJob.element?.f(null)
            observer?.let {
                lifecycleOwner.removeObserver(it)
            }
        }
    }
}
