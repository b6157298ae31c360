package app.clip

import kotlinx.coroutines.channels.BufferOverflow
import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.flow.SharedFlow
import kotlinx.coroutines.flow.asSharedFlow

/**
 * Events sent from code that doesn't suspend (Java callbacks) to the collectors of [events]; when
 * the buffer is full the oldest event gives way.
 */
class EventChannel<T>(replay: Int, extraBufferCapacity: Int) {

    private val flow = MutableSharedFlow<T>(replay, extraBufferCapacity, BufferOverflow.DROP_OLDEST)

    val events: SharedFlow<T> = flow.asSharedFlow()

    fun emit(value: T) {
        flow.tryEmit(value)
    }
}
