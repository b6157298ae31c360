package app.editor4

import kotlinx.coroutines.CoroutineScope

/**
 * Every variant runs block the same way on the calling coroutine.
 */
internal class SuspendAction(private val variant: Int, val block: () -> Unit) : suspend (CoroutineScope) -> Unit {
    override suspend fun invoke(scope: CoroutineScope): Unit = when (variant) {
        0 -> block()
        else -> block()
    }
}
