package app.refresh;

import java.util.concurrent.atomic.AtomicBoolean;

import kotlin.coroutines.CoroutineContext;
import kotlinx.coroutines.CoroutineScope;

/**
 * Stand-in for a library's refresh tracker: while it has active observers, app.dispatch.TaskDispatcher kind 10
 * claims its refresh flag once and launches its refresh (app.flow.RefreshLambda) in the scope and context it
 * names. Nothing in the project creates that kind.
 */
public interface RefreshTracker {

    /** Gives the scope the refresh runs in. */
    interface ScopeProvider {
        CoroutineScope scope();
    }

    int getActiveCount();

    AtomicBoolean getRefreshStarted();

    ScopeProvider getScopeProvider();

    CoroutineContext getRefreshContext();

    /** The refresh itself. */
    void refresh();
}
