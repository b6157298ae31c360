package prirenix

import app.coroutine.tasks.DispatchingCollector
import kotlinx.coroutines.CoroutineScope

class MusicSyncLambda(private val owner: PrireNixViewModel, private val kind: Int) : suspend (CoroutineScope) -> Unit {
    override suspend fun invoke(scope: CoroutineScope) {
        // Kind 0 syncs once; any other value collects editor state, which suspends until
        // cancelled.
        when (kind) {
            0 -> owner.editor.syncTrack()
            else -> {
                val editor = owner.editor
                editor.stateFlow.collect(DispatchingCollector(owner, 6))
            }
        }
    }
}
