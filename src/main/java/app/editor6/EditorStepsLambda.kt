/*
 * Suspending function object whose index selects one job for the editor view model. Indices 0 to 3
 * collect a flow into an EffectEventCollector with the same index, and any other index loads the
 * auto-cut manager with null. Index 2 combines the primary and secondary sources, then combines
 * that result with the music-prepared live data.
 */
package app.editor6

import androidx.lifecycle.asFlow
import app.audio.BrowserStateLambda
import app.clip.ClipSuspendLambda
import app.crypto.legacy.ErrorReporter2
import kotlinx.coroutines.flow.combine
import kotlinx.coroutines.flow.distinctUntilChanged
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.flow.flowOn

class EditorStepsLambda(
    private val index: Int,
    private val owner: EditorV1ViewModel
) : suspend (CoroutineScope) -> Unit {

    override suspend fun invoke(scope: CoroutineScope) {
        when (index) {
            0 -> {
                owner.playerState.collect(EffectEventCollector(owner, 0))
                // Reached only if playerState completes normally; cancellation throws past this
                // call.
                ErrorReporter2.report()
            }
            1 -> {
                owner.autoCutManager.state.collect(EffectEventCollector(owner, 1))
            }
            2 -> {
                val primary = owner.primarySource
                val combineLambda = ClipSuspendLambda(owner, null)
                // Equal consecutive combined values are dropped, so repeats do not re-trigger the
                // second combine.
                val combinedSources = combine(primary, owner.secondarySource, combineLambda).distinctUntilChanged()
                val dispatcher = Dispatchers.IO
                // flowOn moves only the upstream combine onto IO; collection stays in the caller's
                // context.
                val sourcesOnIo = combinedSources.flowOn(dispatcher)
                val liveStateFlow = owner.isMusicPrepared.asFlow()
                val browserLambda = BrowserStateLambda(owner, 3)
                val combined = combine(sourcesOnIo, liveStateFlow, browserLambda).distinctUntilChanged()
                val combinedOnIo = combined.flowOn(dispatcher)
                combinedOnIo.collect(EffectEventCollector(owner, 2))
            }
            3 -> {
                val events = owner.autoCutManager.events
                events.collect(EffectEventCollector(owner, 3))
                // Reached only after the events flow completes without an exception.
                ErrorReporter2.report()
            }
            else -> {
                val manager = owner.autoCutManager
                manager.load(null)
            }
        }
    }
}
