package app.audio

import app.browser.PlayerState
import app.editor8.TransformationState
import app.firebase.ModelHandler
import java.util.Stack
import kotlinx.coroutines.flow.FlowCollector

/**
 * kind picks the mapping applied to each value before it is forwarded; any kind outside 0..4 falls
 * through to the key-set branch.
 */
class ValueTransformCollector(
    private val downstream: FlowCollector<Any?>,
    private val kind: Int
) : FlowCollector<Any?> {

    override suspend fun emit(value: Any?) {
        when (kind) {
            0 -> pickKey(value)
            1 -> extractBoolean(value)
            2 -> checkEmpty(value)
            3 -> checkDefault(value)
            4 -> checkContent(value)
            else -> downForNow(value)
        }
    }

    private suspend fun pickKey(value: Any?) {
        val stack = value as Stack<PlayerState>
        // An empty stack emits null instead of letting peek throw EmptyStackException.
        downstream.emit(if (stack.empty()) null else stack.peek())
    }

    private suspend fun extractBoolean(value: Any?) {
        // An r0_2 state rethrows its cause and only e_2 emits a value; o0_2 and a1_2 end in an
        // IllegalStateException.
        when (val state = value as o1.z0_2<*>) {
            is o1.r0_2<*> -> throw state.b
            is o1.e_2<*> -> downstream.emit(state.b)
            is o1.o0_2<*>, is o1.a1_2 -> ModelHandler.throwIllegalState(
                "This is a bug in DataStore. Please file a bug at: " +
                    "https://issuetracker.google.com/issues/new?" +
                    "component=907884&template=1466542"
            )
        }
    }

    private suspend fun checkEmpty(value: Any?) {
        downstream.emit(!(value as List<*>).isEmpty())
    }

    private suspend fun checkDefault(value: Any?) {
        downstream.emit(!(value as java.util.Set<*>).isEmpty())
    }

    private suspend fun checkContent(value: Any?) {
        // A null value emits false and anything else emits true.
        downstream.emit((value as TransformationState?) != null)
    }

    private suspend fun downForNow(value: Any?) {
        val keys = (value as s1.b_2).a().keys
        downstream.emit(keys)
    }
}
