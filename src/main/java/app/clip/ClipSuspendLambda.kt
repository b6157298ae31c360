package app.clip

import app.editor6.EditorV1ViewModel
import app.prirenix.ClippingState
import kotlin.coroutines.Continuation
import prirenix.PrireNixTrackState

/**
 * The first editor's steps (EditorStepsLambda kind 2) combine the clipping's state with the recommended tracks by this
 * lambda, in the (view model, completion) form of the compiled one: the view model rewrites the tracks' statuses by
 * the state (updateAutoCutTracks: the track loading in progress, the one done, all idle after a failure) and publishes
 * them.
 */
class ClipSuspendLambda(
    private val owner: EditorV1ViewModel,
    @Suppress("UNUSED_PARAMETER") completion: Continuation<*>?,
) : suspend (Any?, Any?) -> Any? {
    @Suppress("UNCHECKED_CAST")
    override suspend fun invoke(state: Any?, tracks: Any?): Any? =
        owner.updateAutoCutTracks(state as ClippingState, tracks as List<PrireNixTrackState>)
}
