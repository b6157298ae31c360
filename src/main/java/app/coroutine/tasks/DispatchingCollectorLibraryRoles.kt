package app.coroutine.tasks

// DispatchingCollector's kinds 4, 5 and 13, moved here: copies of library internals that nothing in the
// project creates (no DispatchingCollector(…, 4/5/13)) and that can't compile against the served libraries:
// kotlinx-coroutines' combine sender and first() collector, on its internal NULL marker and
// AbortFlowException (4, 5), and datastore's DataStoreImpl cache refresh, on its private state types (13).
// This file stays out of the build (README, not-compiled.txt).

import androidx.datastore.core.DataStoreImpl
import androidx.datastore.core.Final
import kotlinx.coroutines.channels.ProducerScope
import kotlinx.coroutines.flow.internal.AbortFlowException
import kotlinx.coroutines.flow.internal.NULL
import kotlin.jvm.internal.Ref

    // A null value is sent as the NULL marker because the channel only carries non-null
    // elements. The receiver has to map the marker back to null.
    private suspend fun DispatchingCollector.sendOrNullMarker(value: Any?) {
        (target as ProducerScope<Any>).channel.send(value ?: NULL)
    }

    private fun DispatchingCollector.storeFirstAndAbort(value: Any?) {
        @Suppress("UNCHECKED_CAST")
        (target as Ref.ObjectRef<Any?>).element = value
        // The value is stored before the throw so the caller can read it after catching
        // the abort. Throwing stops the upstream flow after this first value.
        throw AbortFlowException(this)
    }

    private suspend fun DispatchingCollector.refreshCache() {
        (target as DataStoreImpl<*>)
            .let { store -> if (store.inMemoryCache.currentState !is Final) store.readDataAndUpdateCache(requireLock = true) }
    }
