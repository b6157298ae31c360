/*
 * Wraps a plain callback as a suspending coroutine block. Every variant calls it and ignores the
 * scope and continuation.
 */
package app.editor4

import kotlin.coroutines.Continuation
import kotlinx.coroutines.CoroutineScope

internal class SuspendAction(val block: () -> Unit, continuation: Continuation<*>?, private val variant: Int) : suspend (CoroutineScope) -> Unit {
    override suspend fun invoke(scope: CoroutineScope): Unit = when (variant) {
        0 -> block()
        else -> block()
    }
}
