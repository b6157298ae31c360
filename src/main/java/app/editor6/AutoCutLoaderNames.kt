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
