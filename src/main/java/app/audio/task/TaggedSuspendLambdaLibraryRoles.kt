package app.audio.task

// TaggedSuspendLambda's kinds 1, 2 and 3, moved here: copies of library internals that nothing in the project
// creates (no TaggedSuspendLambda(..., 1/2/3)) and that can't compile against served libraries: lifecycle's
// CoroutineLiveData BlockRunner cancel step, on its private runner, live data and job fields (1), and two
// kotlinx-coroutines bodies on its internal classes (2; 3, a flow's launchIn collect). This file stays out of the
// build (README, not-compiled.txt).

import kotlinx.coroutines.Job
import kotlinx.coroutines.delay

    // Kind 1.
    private suspend fun TaggedSuspendLambda.cancelUnobserved(receiver: Any?): Any? {
                val runner = receiver as androidx.lifecycle.b_2
                // The 5-second wait is a grace period: the job is cancelled only if the observer
                // count is still zero or below after it.
                delay(5000L)
                // Cancel the running job once nothing observes the data any more.
                if ((runner.b as androidx.lifecycle.g_2).c <= 0) {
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
