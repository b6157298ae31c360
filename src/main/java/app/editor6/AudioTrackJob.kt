package app.editor6

import app.gallery3.TrackData
import kotlin.coroutines.Continuation
import kotlinx.coroutines.CoroutineScope

/**
 * The job that VideoEditorFragment.onTrackPicked launches in the view model's scope once the track that the music
 * browser hands back passes validation ("handleRequestedAudioTrack"): the track is the requested sound of the
 * recommended sounds (RecommendedSoundLambda puts it first in the tracks, marked done, and applies it as the music),
 * in the launch-block form (the compiled lambda's leading continuation, null when the block is created).
 */
internal class AudioTrackJob(
    @Suppress("UNUSED_PARAMETER") completion: Continuation<*>?,
    private val viewModel: EditorV1ViewModel,
    private val track: TrackData,
) : suspend (CoroutineScope) -> Unit {
    override suspend fun invoke(scope: CoroutineScope) {
        // The accepted track is the one the audio browser opens with next time (its last provided track).
        viewModel.currentTrack = track
        RecommendedSoundLambda(viewModel, track).invoke()
    }
}
