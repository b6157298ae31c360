/*
 * A Flow whose collect behaviour is chosen by kind. Kinds 0 and 3, and any kind not matched, wrap
 * an upstream flow, so each value passes through a ValueTransformCollector of kind 0, 1 or 5. Kind
 * 1 runs a stored producer lambda. Kind 2 collects inside a new coroutineScope. block must have
 * the type that its kind expects, or the cast throws.
 */
package app.audio

import app.flow.ScopeSuspendTask
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.coroutineScope
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector
import kotlinx.coroutines.flow.flow

class FlowBuilder(
    private val block: Any,
    private val kind: Int
) : Flow<Any?> {

    /**
     * This is the public entry for kind 1, where block is the producer lambda.
     */
    constructor(function: suspend FlowCollector<Any?>.() -> Unit) : this(function, 1)

    override suspend fun collect(collector: FlowCollector<Any?>) {
        when (this.kind) {
            0 -> (block as Flow<*>).collect(ValueTransformCollector(collector, 0))
            1 -> collectInternal(collector)
            2 -> coroutineScope(
                ScopeSuspendTask(block as Flow<*>, collector, null, 14) as suspend CoroutineScope.() -> Unit
            )
            3 -> (block as Flow<*>).collect(ValueTransformCollector(collector, 1))
            else -> {
                val upstream = block as Flow<*>
                upstream.collect(ValueTransformCollector(collector, 5))
            }
        }
    }

    private suspend fun collectInternal(collector: FlowCollector<Any?>) {
        val producer = this.block as suspend FlowCollector<Any?>.() -> Unit
        // A new flow is built on each collect, so the producer runs again for every collector.
        flow(producer).collect(collector)
    }
}
