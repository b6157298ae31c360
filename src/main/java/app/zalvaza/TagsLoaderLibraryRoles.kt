package app.zalvaza

// TagsLoader's loadState, a copy of a data store's read-state step, moved here verbatim: nothing calls it, and it
// reads app.delegate.LazyResourceHolder, DataStoreState and FailureState, which exist nowhere. TagsLoader keeps the
// roles that the program creates. This file stays out of the build (README, not-compiled.txt).

import app.delegate.DataStoreState
import app.delegate.FailureState
import app.delegate.LazyResourceHolder

private object TagsLoaderLibraryRoles {
internal class TagsLoader(private val source: ZalvazaRepository, private val query: String) {
    /**
     * Never throws, because any Throwable becomes a FailureState. The Boolean in the pair is
     * always true.
     */
    suspend fun loadState(dataStoreService: LazyResourceHolder): Pair<DataStoreState, Boolean> {
        // A failed read is turned into a failure state carrying the current counter value
        val state: DataStoreState = try {
            dataStoreService.readState(true)
        } catch (exception: Throwable) {
            FailureState(exception, dataStoreService.stateCounter().next())
        }
        return state to true
    }
}
}
