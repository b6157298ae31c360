/*
 * Continuation that re-enters PrireNixManager.restoreState after a suspension. It holds the saved
 * value, the raw result and the label for that call.
 */
@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE")

package alvezo

import kotlin.coroutines.jvm.internal.ContinuationImpl

class StateContinuation(
    @JvmField val owner: PrireNixManager,
    completion: ContinuationImpl?
) : ContinuationImpl(completion) {
    @JvmField var savedValue: Any? = null
    @JvmField var result: Any? = null
    @JvmField var label: Int = 0

    public override fun invokeSuspend(result: Result<Any?>): Any? {
        // keep the raw result value for the resumed function
        this.result = result.value
        // Sets the sign bit of label and keeps its low bits, so 1 becomes Int.MIN_VALUE + 1,
        // before re-entering restoreState with this continuation.
        this.label = this.label or Int.Companion.MIN_VALUE
        return owner.restoreState(this)
    }
}
