package analytics.external

import dispatchers.AppDispatchers
import java.util.concurrent.CopyOnWriteArrayList
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch
import kotlinx.coroutines.sync.Mutex
import kotlinx.coroutines.sync.withLock

object ReporterRegistry {

    private val mutex = Mutex()

    @JvmField
    @Volatile
    var reporters: MutableList<EventReporter> = CopyOnWriteArrayList()

    val rootReporter = EventForwarder(1)

    private val scope = CoroutineScope(AppDispatchers.provider.io)

    @JvmStatic
    fun addReporterAsync(reporter: EventReporter) {
        // This returns before the reporter is added. The exception for the root reporter is thrown
        // inside the coroutine, not to the caller.
        scope.launch { addReporter(reporter) }
    }

    /**
     * Hands the event to every registered reporter, through the root reporter.
     */
    @JvmStatic
    fun report(event: EventBuilder) {
        rootReporter.report(event)
    }

    suspend fun addReporter(reporter: EventReporter) {
        // The list copies itself on each change, so a report running meanwhile keeps the reporters it began with.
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
