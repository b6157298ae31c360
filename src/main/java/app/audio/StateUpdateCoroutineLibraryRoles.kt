package app.audio

// StateUpdateCoroutine's kind 0 as the first commit wrote it, moved here verbatim: a copy of kotlinx-coroutines'
// debounce and coroutineScope internals (the debounced flow as an Emitter over LambdaDispatcher 17's 200 ms, its
// collection as EffectsSuspendLambda kind 14, started undispatched in a scope coroutine bound to the caller's
// continuation), on app.clip.Emitter, app.coroutines.internal.ContinuationScope and app.util.AppUtils.startUndispatched,
// which exist nowhere. StateUpdateCoroutine's kind 0 does the same through kotlinx's public flow API: the browser's
// search query, debounce(200), collected into StateCollector(owner, 0). This file stays out of the build (README,
// not-compiled.txt).

import app.clip.Emitter
import app.coroutines.internal.ContinuationScope
import app.editor.LambdaDispatcher
import app.effects2.EffectsSuspendLambda
import app.util.AppUtils
import kotlin.coroutines.intrinsics.COROUTINE_SUSPENDED
import kotlin.coroutines.intrinsics.suspendCoroutineUninterceptedOrReturn

private object StateUpdateCoroutineLibraryRoles {
internal class StateUpdateCoroutine(
    val owner: BrowserViewModel,
    val kind: Int,
) {
    suspend operator fun invoke() {
        when (kind) {
            0 -> {
                val emitter = Emitter(LambdaDispatcher(17), owner.events, null)
                val collector = StateCollector(owner, 0)
                val effect = EffectsSuspendLambda(emitter, collector, null, 14)
                // Starts the effect undispatched in a scope bound to this continuation
                suspendCoroutineUninterceptedOrReturn<Unit> { continuation ->
                    val scope = ContinuationScope(continuation, continuation.context)
                    val result = AppUtils.startUndispatched(scope, true, scope, effect)
                    // Passing COROUTINE_SUSPENDED back makes the caller wait for the effect; any
                    // other result returns at once.
                    if (result === COROUTINE_SUSPENDED) result else Unit
                }
            }
        }
    }
}
}
