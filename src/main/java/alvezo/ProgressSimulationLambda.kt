package alvezo

import kotlin.coroutines.Continuation
import kotlinx.coroutines.delay
import kotlinx.coroutines.flow.FlowCollector

/** Emits a progress from 0 to 100, waiting 150 ms per step for kind 0 and 30 ms otherwise. */
class ProgressSimulationLambda(private val kind: Int) : suspend (FlowCollector<Int>) -> Unit {

    /** The form the AI clipping's processing flow is built in (PrireNixSuspendLambda's ThemesFlowLambda(2, 0, null)):
     *  the lambda's arity and the launching call's continuation (null for a fresh flow) aside, only the kind counts. */
    constructor(arity: Int, kind: Int, completion: Continuation<*>?) : this(kind)

    override suspend fun invoke(collector: FlowCollector<Int>) {
        val durationMs = if (kind == 0) 150L else 30L
        // 101 steps, each followed by a delay: about 15.2 s for kind 0, about 3 s otherwise.
        for (i in 0..100) {
            collector.emit(i)
            delay(durationMs)
        }
    }
}
