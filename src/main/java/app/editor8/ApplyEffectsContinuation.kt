/*
 * Continuation that, on resume, stores the resumed value and re-enters collector.emit with itself
 * as completion.
 */
@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE")

package app.editor8

import app.audio.ValueTransformCollector
import kotlin.coroutines.Continuation
import kotlin.coroutines.intrinsics.startCoroutineUninterceptedOrReturn
import kotlin.coroutines.jvm.internal.ContinuationImpl

internal class ApplyEffectsContinuation(private val collector: ValueTransformCollector, completion: Continuation<Any?>?) : ContinuationImpl(completion) {
    var first: Any? = null
    var second: Any? = null
    var third: Any? = null
    var fourth: Any? = null
    var label: Int = 0
    var result: Any? = null
    override fun invokeSuspend(input: Result<Any?>): Any? {
        result = input.value
        // Only the sign bit is added: label 2 becomes -2147483646.
        label = label or Int.MIN_VALUE
        // Emit gets null as its argument; its value or suspension marker is returned unchanged.
        return (collector::emit as suspend (Any?) -> Any?).startCoroutineUninterceptedOrReturn(null, this)
    }
}
