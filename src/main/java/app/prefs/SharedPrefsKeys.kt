@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE")

package app.prefs

import androidx.datastore.migrations.MIGRATE_ALL_KEYS
import app.editor7.MultiTaskSuspendLambda
import kotlin.coroutines.intrinsics.suspendCoroutineUninterceptedOrReturn

/**
 * SharedPrefsChecker's key-set marker: datastore's own "every key" set (SharedPreferencesMigration's MIGRATE_ALL_KEYS),
 * which the checker compares by identity.
 */
object SharedPrefsKeys {
    val ALL_KEYS: Set<String> = MIGRATE_ALL_KEYS
}

/** Runs the suspend lambda on one argument with the caller's continuation, as a `suspend (T) -> Boolean` is run. */
suspend operator fun MultiTaskSuspendLambda.invoke(input: Any?): Boolean =
    suspendCoroutineUninterceptedOrReturn<Boolean> { continuation -> invoke(input, continuation) }
