/*
 * Continuation that, on resume, stores the resumed value, sets the sign bit of state and re-enters
 * owner.restoreState with itself as completion.
 */
@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE")

package app.editor8

import kotlin.coroutines.intrinsics.startCoroutineUninterceptedOrReturn
import kotlin.coroutines.jvm.internal.ContinuationImpl

internal class LoadHistoryContinuation(private val owner: EditorViewModel, completion: ContinuationImpl?) : ContinuationImpl(completion) {
    var cache: Any? = null
    var result: Any? = null
    var state: Int = 0
    override fun invokeSuspend(input: Result<Any?>): Any? {
        result = input.value
        state = state or Int.MIN_VALUE
        // restoreState is called here with a null HistoryRecord.
        return (owner::restoreState as suspend (HistoryRecord?) -> Any?).startCoroutineUninterceptedOrReturn(null, this)
    }
}
