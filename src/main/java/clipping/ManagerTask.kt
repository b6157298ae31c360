package clipping

import alvezo.PrireNixManager
import alvezo.PrireNixSuspendLambda
import kotlin.coroutines.Continuation
import kotlinx.coroutines.CoroutineScope

/**
 * The AI clipping manager's coroutine bodies (PrireNixSuspendLambda) in the form the screen launches them
 * (ManagerTask(manager, null, kind) through CoroutineLauncher): kind 2 collects the theme loader's events,
 * kind 3 its progress. The body runs as the suspend lambda it is, on the launching coroutine.
 */
class ManagerTask(
    private val manager: PrireNixManager,
    private val completion: Continuation<Any?>?,
    private val kind: Int,
) : suspend (CoroutineScope) -> Any? {
    @Suppress("UNCHECKED_CAST")
    override suspend fun invoke(scope: CoroutineScope): Any? =
        (PrireNixSuspendLambda(manager, completion, kind) as suspend (CoroutineScope) -> Any?)(scope)
}
