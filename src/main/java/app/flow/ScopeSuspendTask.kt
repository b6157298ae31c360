@file:OptIn(kotlinx.coroutines.InternalCoroutinesApi::class)

package app.flow

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector
import kotlinx.coroutines.flow.emitAll
import kotlinx.coroutines.flow.internal.ChannelFlow
import kotlin.coroutines.Continuation

/**
 * The block that a channel flow's (a ChannelFlow's) collect runs in coroutineScope (FlowBuilder kind 2); [kind] picks the
 * body. Kind 14 starts the flow's producer in the scope and emits every value it sends to [collector], so
 * collect returns once the producer's channel is closed.
 */
class ScopeSuspendTask(
    private val flow: Flow<*>,
    private val collector: FlowCollector<Any?>,
    completion: Continuation<*>?,
    private val kind: Int,
) : suspend (CoroutineScope) -> Unit {

    override suspend fun invoke(scope: CoroutineScope) {
        when (kind) {
            14 -> collector.emitAll((flow as ChannelFlow<*>).produceImpl(scope))
            else -> throw IllegalStateException("No scope task of kind $kind")
        }
    }
}
