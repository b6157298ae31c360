package clipping

import alvezo.PrireNixCollector
import alvezo.PrireNixManager
import kotlin.coroutines.Continuation
import kotlinx.coroutines.CoroutineScope

/**
 * The AI clipping manager's collecting steps in the form the screen launches them (ManagerTask(manager, null, kind)
 * through CoroutineLauncher), run through the manager's own recommended sounds' loader (soundLoader): kind 2 hands
 * the recommended tracks to PrireNixCollector kind 1, kind 3 a tapped track's download states to its kind 2. Both
 * collect for as long as the screen's scope lives.
 */
class ManagerTask(
    private val manager: PrireNixManager,
    completion: Continuation<Any?>?,
    private val kind: Int,
) : suspend (CoroutineScope) -> Any? {
    override suspend fun invoke(scope: CoroutineScope): Any? = when (kind) {
        2 -> manager.soundLoader.tracks.collect(PrireNixCollector(manager, 1))
        else -> manager.soundLoader.downloads.collect(PrireNixCollector(manager, 2))
    }
}
