package app.widgets

import app.editor.SoundWaveView2
import kotlinx.coroutines.CoroutineScope
import kotlin.coroutines.Continuation

/**
 * The view whose bars MultiTaskLambda kind 1 recomputes: the timeline's sound wave, which
 * SoundWaveView2.reloadWaveform hands to that kind with its raw data. The names kind 1 reads on it
 * are in app/coroutine/tasks/ScalingViewNames.kt.
 */
typealias ScalingView = SoundWaveView2

/**
 * The main-thread step after kind 1 has set the view's block amplitudes: the view draws them.
 * Only kind 0 is created (MultiTaskLambda kind 1), with a null completion.
 */
class ScalingViewTask(
    private val view: ScalingView,
    @Suppress("UNUSED_PARAMETER") completion: Continuation<*>?,
    @Suppress("UNUSED_PARAMETER") kind: Int,
) : suspend (CoroutineScope) -> Unit {
    override suspend fun invoke(scope: CoroutineScope) {
        view.invalidate()
    }
}
