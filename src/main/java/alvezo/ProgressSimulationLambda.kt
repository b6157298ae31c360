package alvezo

import kotlinx.coroutines.delay
import kotlinx.coroutines.flow.FlowCollector

/** Emits a progress from 0 to 100, waiting 150 ms per step for kind 0 and 30 ms otherwise. */
class ProgressSimulationLambda(private val kind: Int) : suspend (FlowCollector<Int>) -> Unit {

    override suspend fun invoke(collector: FlowCollector<Int>) {
        val durationMs = if (kind == 0) 150L else 30L
        // 101 steps, each followed by a delay: about 15.2 s for kind 0, about 3 s otherwise.
        for (i in 0..100) {
            collector.emit(i)
            delay(durationMs)
        }
    }
}
