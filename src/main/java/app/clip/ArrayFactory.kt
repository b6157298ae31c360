package app.clip

import kotlinx.coroutines.flow.MutableStateFlow

/** Builds the view models' state holders and event channels. */
object ArrayFactory {

    /** A state flow that starts at [value]. */
    @JvmStatic
    fun <T> create(value: T): MutableStateFlow<T> = MutableStateFlow(value)

    /** The same as [create], for the callers that hold a state. */
    @JvmStatic
    fun <T> createState(value: T): MutableStateFlow<T> = MutableStateFlow(value)

    /** An event channel that replays the last [replay] events and buffers [extraBufferCapacity] more. */
    @JvmStatic
    fun <T> create(replay: Int, extraBufferCapacity: Int): EventChannel<T> = EventChannel(replay, extraBufferCapacity)
}
