package app.audio

// FlowBuilder's kind 1 body (collectInternal) as the first commit wrote it, moved here verbatim: an inlined copy of
// kotlinx-coroutines' flow {} builder on its internal SafeCollector (fn.u_2, releaseIntercepted), which no library
// offers publicly. FlowBuilder collects flow(producer), which wraps the collector the same way. This file stays out of
// the build (README, not-compiled.txt).

import kotlinx.coroutines.flow.FlowCollector

private object FlowBuilderLibraryRoles {
class FlowBuilder {
    private suspend fun collectInternal(collector: FlowCollector<Any?>) {
        val producer = this.block as suspend FlowCollector<Any?>.() -> Unit
        // The wrapping collector is built with the caller's coroutine context.
        val collectorState = fn.u_2(collector, kotlin.coroutines.coroutineContext)
        try {
            producer.invoke(collectorState)
        } finally {
            // the wrapping collector is released whether the block completes or fails
            collectorState.releaseIntercepted()
        }
    }
}
}
