/*
 * Continuation that, on resume, stores the resumed value and restarts store.next with itself as
 * completion.
 */
@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE")

package app.editor8

import app.editor2.EffectNavigator
import kotlin.coroutines.intrinsics.startCoroutineUninterceptedOrReturn
import kotlin.coroutines.jvm.internal.ContinuationImpl

internal class ApplyContinuation(private val store: EffectNavigator, completion: ContinuationImpl?) : ContinuationImpl(completion) {
    var label: Int = 0
    var result: Any? = null
    override fun invokeSuspend(input: Result<Any?>): Any? {
        result = input.value
        // Sets the sign bit and keeps the low bits, so label 1 becomes -2147483647.
        label = label or Int.MIN_VALUE
        return (store::next as suspend () -> Any?).startCoroutineUninterceptedOrReturn(this)
    }
}
