/*
 * Holds the API dependencies and a parameter map for a session, and creates a coroutine scope
 * bound to the main dispatcher. The constructor rejects a null map by calling getClass on it.
 */
package app.injection;

import app.browser.ErrorStateMapper;

import kotlinx.coroutines.CoroutineScopeKt;
import kotlinx.coroutines.CompletableJob;
import kotlinx.coroutines.Dispatchers;

import java.util.Map;
import kotlinx.coroutines.SupervisorKt;

@SuppressWarnings("all")
public final class SessionHolder {
    public final MusicApiDependencies handle;
    public final Map params;
    public final kotlinx.coroutines.CoroutineScope scope;

    public SessionHolder(MusicApiDependencies primary, Map map, ErrorStateMapper errorStateMapper) {
        map.getClass();
        this.handle = primary;
        this.params = map;
        // The job has no parent, and as a SupervisorJob a failing child coroutine does not cancel
        // its siblings in this scope.
        CompletableJob job = SupervisorKt.SupervisorJob(null);
        // The scope combines the main dispatcher with a new SupervisorJob.
        this.scope = CoroutineScopeKt.CoroutineScope(Dispatchers.getMain().plus(job));
    }
}
