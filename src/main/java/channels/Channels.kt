package channels

import kotlinx.coroutines.channels.BufferOverflow

/** kotlinx-coroutines' channel, its overflow policies and factory, under the names that EditorUtils.createChannel uses. */
typealias Channel = kotlinx.coroutines.channels.Channel<Any?>

/** A channel of the given capacity that suspends senders when full. */
fun Channel(capacity: Int): Channel = kotlinx.coroutines.channels.Channel(capacity)

/** A channel of the given capacity with the given overflow policy (suspend when none). */
fun BufferedChannel(capacity: Int, onBufferOverflow: BufferOverflow?): Channel =
  kotlinx.coroutines.channels.Channel(capacity, onBufferOverflow ?: BufferOverflow.SUSPEND)

object ChannelConfig {
  /** Asks kotlinx-coroutines for its configured default buffer size. */
  val defaultCapacity: Int
    get() = kotlinx.coroutines.channels.Channel.BUFFERED
}
