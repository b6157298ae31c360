/*
 * Function that ignores its Context and returns an empty list.
 */
package app.lambda

import android.content.Context

internal object ContextEmptyListFunction : (Context) -> List<Any> {
    override fun invoke(context: Context): List<Any> {
        return emptyList()
    }
}
