package app.audio

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.delay
import kotlin.coroutines.Continuation

/**
 * GarneRexViewModel's launch blocks, in the (kind, view model, completion) form the track lists build: kind 5, which
 * they launch after each change of their rows while the list has its footer (a track picked: ScreenAction,
 * ScreenCallback), sets the footer back to its load-more state once 300 ms have passed (resetMoreActionAfterDelay).
 * The kinds that load from the source are in TrackPollingLambdaLibraryRoles.kt (out).
 */
class TrackPollingLambda(
    private val kind: Int,
    private val viewModel: GarneRexViewModel,
    @Suppress("UNUSED_PARAMETER") completion: Continuation<*>?,
) : suspend (CoroutineScope) -> Any? {
    override suspend fun invoke(scope: CoroutineScope): Any? {
        when (kind) {
            else -> viewModel.resetMoreActionAfterDelay()
        }
        return Unit
    }
}

internal suspend fun GarneRexViewModel.resetMoreActionAfterDelay() {
    // MoreAction is cleared only after 300 ms; cancelling the coroutine during the wait leaves it
    // set.
    delay(300L)
    updateState(MoreAction.INSTANCE, false)
}
