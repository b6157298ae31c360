/*
 * Maps each upstream value to a derived value before emitting it downstream, with kind choosing
 * the mapping. The mappings are the top of a PlayerState stack, whether a list or set is
 * non-empty, a null check on a TransformationState, or the key set of a Preferences snapshot.
 * Kinds other than 0, 2, 3 and 4, such as 1 and 5, use the Preferences mapping.
 */
package app.audio

import androidx.datastore.preferences.core.Preferences
import app.browser.PlayerState
import app.editor8.TransformationState
import app.firebase.ModelHandler
import java.util.Stack
import kotlinx.coroutines.flow.FlowCollector

class ValueTransformCollector(
    private val downstream: FlowCollector<Any?>,
    private val kind: Int
) : FlowCollector<Any?> {

    override suspend fun emit(value: Any?) {
        when (kind) {
            0 -> pickKey(value)
            2 -> checkEmpty(value)
            3 -> checkDefault(value)
            4 -> checkContent(value)
            else -> downForNow(value)
        }
    }

    private suspend fun pickKey(value: Any?) {
        val stack = value as Stack<PlayerState>
        // On an empty stack it emits null, so peek is never called on an empty stack.
        downstream.emit(if (stack.empty()) null else stack.peek())
    }

    private suspend fun checkEmpty(value: Any?) {
        downstream.emit(!(value as List<*>).isEmpty())
    }

    private suspend fun checkDefault(value: Any?) {
        downstream.emit(!(value as java.util.Set<*>).isEmpty())
    }

    private suspend fun checkContent(value: Any?) {
        // Emits true for any non-null state and false for null.
        downstream.emit((value as TransformationState?) != null)
    }

    private suspend fun downForNow(value: Any?) {
        val keys = (value as Preferences).asMap().keys
        downstream.emit(keys)
    }
}
