/*
 * After a delay chosen by kind, writes the matching state into the owner's applyEffectState: kind
 * 1 waits 300 ms, kind 2 waits 200 ms, and any other kind waits 100 ms.
 */
package app.editor6

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.delay

internal class DelayedEventLambda(
    private val kind: Int,
    private val owner: EditorV1ViewModel,
    private val value: CoroutineScope) {
    suspend operator fun invoke() {
        // delay is cancellable, so cancelling the coroutine before the time passes leaves the
        // state unchanged.
        when (kind) {
            1 -> {
                delay(300)
                owner.applyEffectState.value = ApplyEffectContinuation.STATE_300
            }
            2 -> {
                delay(200)
                owner.applyEffectState.value = ApplyEffectContinuation.STATE_200
            }
            else -> {
                delay(100)
                owner.applyEffectState.value = ApplyEffectContinuation.STATE_100
            }
        }
    }
}
