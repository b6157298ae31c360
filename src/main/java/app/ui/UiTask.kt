package app.ui

import app.editor.EditorSuspendLambda
import kotlin.coroutines.Continuation
import kotlinx.coroutines.CoroutineScope

/**
 * A main-thread step of a suspend flow, as the block that withContext takes: the licence check
 * (TaggedSuspendLambda kind 5) runs kind 4 once the licence status is filled in, which hands that
 * status to the LicenseWatcher. The steps are EditorSuspendLambda's (the same (target, completion,
 * kind) shape; its kind 4 is that step), run here as a suspend block.
 */
class UiTask(target: Any?, completion: Continuation<*>?, kind: Int) : suspend (CoroutineScope) -> Any? {

    private val task = EditorSuspendLambda(target, null, kind)

    @Suppress("UNCHECKED_CAST")
    override suspend fun invoke(scope: CoroutineScope): Any? =
        (task as suspend CoroutineScope.() -> Any?).invoke(scope)
}
