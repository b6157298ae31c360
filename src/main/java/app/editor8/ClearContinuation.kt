/*
 * Continuation that, on resume, stores the resumed value, sets the sign bit of state and re-enters
 * owner.redo with itself as completion.
 */
@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE")

package app.editor8

import kotlin.coroutines.intrinsics.startCoroutineUninterceptedOrReturn
import kotlin.coroutines.jvm.internal.ContinuationImpl

internal class ClearContinuation(private val owner: EditorViewModel, completion: ContinuationImpl?) : ContinuationImpl(completion) {
    var cache: EditorViewModel? = null
    var result: Any? = null
    var state: Int = 0
    override fun invokeSuspend(input: Result<Any?>): Any? {
        result = input.value
        state = state or Int.MIN_VALUE
        // Redo's result, or its suspension marker, is returned unchanged.
        return (owner::redo as suspend () -> Any?).startCoroutineUninterceptedOrReturn(this)
    }
}
