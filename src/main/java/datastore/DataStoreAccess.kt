package datastore

import android.content.Context
import androidx.datastore.core.handlers.ReplaceFileCorruptionHandler
import kotlin.coroutines.EmptyCoroutineContext
import coroutines.CoroutineLauncher
import androidx.datastore.core.DataStore
import androidx.datastore.preferences.core.Preferences
import app.util4.CoreUtils
import app.coroutine.tasks.MultiTaskLambda

/**
 * Holds the preferences store named [name] and runs blocking operations on it.
 */
class DataStoreAccess(context: Context, val name: String) {
    /** Per-thread value, initially empty. */
    val threadLocalDataStore = ThreadLocal<Any?>()

    /**
     * One delegate per instance, keyed by name; both callbacks refer back to this instance.
     */
    private val Context.dataStore by CoreUtils.createDataStore(
        name,
        ReplaceFileCorruptionHandler(DoneCallback(this, 0)),
        DoneCallback(this, 1),
        8,
    )

    /**
     * Reading the delegate here creates the store at construction.
     */
    val store: DataStore<Preferences> = context.dataStore

    /**
     * Runs [function] in a coroutine and blocks the calling thread until it completes.
     */
    fun runBlocking(function: Function1<*, *>) {
        // Blocks the calling thread until the coroutine finishes.
        CoroutineLauncher.runBlocking(EmptyCoroutineContext, MultiTaskLambda(this, function, null, 16))
    }
}
