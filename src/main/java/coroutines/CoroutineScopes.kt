package coroutines

import kotlinx.coroutines.Job
import kotlinx.coroutines.cancel
import scopes.ScopeHandle
import kotlin.coroutines.CoroutineContext

/**
 * Scopes of their own for one holder's pending work (TrackViewHolder's track load): [create] makes one on
 * context with a job of its own, as CoroutineScope(context) does, so that cancelling it stops only that work;
 * [cancel] cancels it, as the track adapter does when a row is bound again or recycled.
 */
object CoroutineScopes {

    @JvmStatic
    fun create(context: CoroutineContext): ScopeHandle = ScopeHandle(context + Job())

    @JvmStatic
    fun cancel(scope: ScopeHandle) {
        scope.cancel()
    }
}
