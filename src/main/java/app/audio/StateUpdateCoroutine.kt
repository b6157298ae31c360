package app.audio

import app.browser.InProgress
import app.browser.PlayerState
import app.clip.Emitter
import coroutines.CoroutineLauncher
import app.coroutines.internal.ContinuationScope
import kotlinx.coroutines.CoroutineDispatcher as IoDispatcher
import app.editor.LambdaDispatcher
import app.effects2.EffectsSuspendLambda
import app.util3.AppUtils
import kotlin.coroutines.intrinsics.COROUTINE_SUSPENDED
import kotlin.coroutines.intrinsics.suspendCoroutineUninterceptedOrReturn

/**
 * kind 0 collects owner.events through StateCollector; any other kind runs DebounceCoroutine on
 * the IO dispatcher, then posts a loading status.
 */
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
            else -> {
                val work = DebounceCoroutine(2, null)
                CoroutineLauncher.withContext(kotlinx.coroutines.Dispatchers.IO, work)
                // Read only after the IO work returns, so it reflects the loading state at that
                // point.
                val loaded = owner.playerState.getValue()
                val isRetry = loaded != null && loaded.content is InProgress && (loaded.content as InProgress).isRetry
                owner.actions.tryEmit(SetLoadingStatus(InProgress(isRetry)))
            }
        }
    }
}
