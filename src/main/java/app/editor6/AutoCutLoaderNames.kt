package app.editor6

import alvezo.PrireNixRecommendedSoundHelper
import app.prirenix.ClippingState
import app.prirenix.PrireNixTrack
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.StateFlow

// The recommended sounds' loader under the names the first editor's steps read it by (EditorV1ViewModel.autoCutManager),
// as the AI clipping screen's steps read the same loader (clipping.ManagerTask): EditorStepsLambda kind 1 collects its
// recommended tracks (state) into the tracks' statuses, kind 3 a tapped track's download states (events: progress, the
// downloaded file, the failure), and the last kind loads the recommended tracks with no track of its own put first.
internal val PrireNixRecommendedSoundHelper.state: StateFlow<List<PrireNixTrack>> get() = tracks

internal val PrireNixRecommendedSoundHelper.events: Flow<ClippingState> get() = downloads

internal fun PrireNixRecommendedSoundHelper.load(recommendedTrack: PrireNixTrack?) = updateRecommendedTracks(recommendedTrack)

/**
 * The first editor's auto-cut steps on the main thread (withContext(Main, ...)). Kind 0, once a downloaded track's
 * music is applied (applyAutoCutMusic): it plays as a tap on a done track plays it (OverlayActionHandler action 0):
 * with auto-cut on, the music-only preview gives way to the full preview and the track counts as applied; otherwise
 * the music alone plays again from its start. Kind 1, for the track whose music is the editor's current one
 * (mapAutoCutTracks, before its item is added as done and selected): that track counts as applied.
 */
@Suppress("FunctionName", "UNUSED_PARAMETER")
internal fun AutoCutUiTask(
    kind: Int,
    continuation: kotlin.coroutines.Continuation<*>?,
    viewModel: EditorV1ViewModel,
): suspend kotlinx.coroutines.CoroutineScope.() -> Unit = {
    if (kind == 0 && viewModel.autoCutEnabled.value != true) {
        viewModel.autoCutTrackApplied = false
        viewModel.restartMusicPreview()
    } else {
        viewModel.autoCutTrackApplied = true
        if (kind == 0) {
            viewModel.stopMusicPreview()
            viewModel.startPreview()
        }
    }
}
