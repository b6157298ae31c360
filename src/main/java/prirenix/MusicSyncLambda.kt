package prirenix

import app.coroutine.tasks.DispatchingCollector
import kotlin.coroutines.Continuation
import kotlinx.coroutines.CoroutineScope

class MusicSyncLambda(private val owner: PrireNixViewModel, private val kind: Int) : suspend (CoroutineScope) -> Unit {

    /** The form the AI clipping screen launches it in (ViewModelTask(vm, null, kind)): the launching call's
     *  continuation, null for a fresh launch, aside. Kind 1 is the view model's state job, kind 0 the sync after
     *  the recommended sounds panel hides. */
    constructor(owner: PrireNixViewModel, completion: Continuation<*>?, kind: Int) : this(owner, kind)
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
