/*
 * Reports whether a named SharedPreferences file holds any of a set of keys, once a suspend gate
 * approves the input. If the gate returns false, the answer is false. A null key set, chosen when
 * the caller passes the SharedPrefsKeys.ALL_KEYS instance itself, means any stored entry counts.
 * An empty key set always yields false.
 */
package app.prefs

import android.content.Context
import app.prirenix.AsyncPipelineStep
import app.editor7.MultiTaskSuspendLambda

class SharedPrefsChecker constructor(
    private val k_context: Context,
    private val h_prefsName: String,
    keys: Set<String>,
    private val m_invokeOuter: MultiTaskSuspendLambda,
    private val f_provider: AsyncPipelineStep,
) {
    /**
     * lazy defers opening the preferences file until the first check that passes the gate, then
     * reuses the same instance.
     */
    private val i_prefs = lazy {
        k_context.getSharedPreferences(h_prefsName, Context.MODE_PRIVATE)
    }

    // null means every stored key counts
    private val g_keys: Set<String>? = if (keys === SharedPrefsKeys.ALL_KEYS) null else keys.toSet()

    suspend fun containsAnyKey(input: Any?): Boolean {
        when {
            m_invokeOuter.invoke(input) -> when {
                g_keys == null -> return i_prefs.value.all.isNotEmpty()

                g_keys.isNotEmpty() -> {
                    // The loop returns at the first stored key found, so the order of the key set
                    // only affects how many lookups run.
                    for (key in g_keys) {
                        if (i_prefs.value.contains(key)) return true
                    }
                }
            }

            else -> return false
        }

        return false
    }
}
