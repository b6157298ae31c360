package analytics.external

import dispatchers.AppDispatchers
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch
import kotlinx.coroutines.sync.Mutex
import kotlinx.coroutines.sync.withLock

object ReporterRegistry {

    private val mutex = Mutex()

    @Volatile
    var reporters: MutableList<ApiHolder> = ArrayList()

    private val rootReporter = EventForwarder(1)

    private val scope = CoroutineScope(AppDispatchers.provider.io)

    @JvmStatic
    fun addReporterAsync(reporter: EventBuilder) {
        // This returns before the reporter is added. The exception for the root reporter is thrown
        // inside the coroutine, not to the caller.
        scope.launch { addReporter(reporter) }
    }

    suspend fun addReporter(reporter: ApiHolder) {
        // The list is a plain ArrayList, so adds are serialized through the mutex.
        mutex.withLock {
            if (reporter === rootReporter) {
                throw IllegalArgumentException("Cannot add reporter into itself.")
            } else {
                reporters.add(reporter)
                Unit
            }
        }
    }
}
