package datastore

import android.content.Context
import androidx.datastore.preferences.SharedPreferencesMigration
import androidx.datastore.preferences.core.emptyPreferences

/**
 * The two callbacks that DataStoreAccess hands its preferences store; [kind] selects which one this
 * is. Kind 0 is the corruption handler's producer: a store whose file can't be read starts again
 * from empty preferences. Kind 1 produces the migrations: the shared preferences of the store's own
 * name move into the store when it is first read.
 */
class DoneCallback<T>(private val access: DataStoreAccess, private val kind: Int) : (Any?) -> T {

    @Suppress("UNCHECKED_CAST")
    override fun invoke(arg: Any?): T = when (kind) {
        0 -> emptyPreferences() as T
        1 -> listOf(SharedPreferencesMigration(arg as Context, access.name)) as T
        else -> throw IllegalArgumentException("DoneCallback kind $kind")
    }
}
