package app.flow

import app.refresh.RefreshTracker
import kotlin.coroutines.Continuation
import kotlinx.coroutines.CoroutineScope

/**
 * The coroutine that app.dispatch.TaskDispatcher kind 10 launches for a refresh tracker (`RefreshLambda(tracker,
 * null, 0)`): it runs the tracker's refresh. The continuation argument is the shrunk lambda's completion, which the
 * launch supplies itself; kind 0, the refresh, is the only one created.
 */
class RefreshLambda(
    private val tracker: RefreshTracker,
    @Suppress("UNUSED_PARAMETER") completion: Continuation<*>?,
    @Suppress("UNUSED_PARAMETER") kind: Int,
) : suspend (CoroutineScope) -> Any? {

    override suspend fun invoke(scope: CoroutineScope): Any? = tracker.refresh()
}
