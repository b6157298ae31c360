/*
 * Routes values from the manager's flows into its state flow, chosen by kind. Progress percentages
 * rewrite the loading-themes text, recommended track lists become per-track states, and clipping
 * states change each track's download status or apply a theme built from the downloaded file.
 * State changes go through update on the manager's state, so each rewrite starts from the current
 * snapshot.
 */
package alvezo

import prirenix.PrireNixTrackState
import android.net.Uri
import android.util.Log
import com.circliva.circliva.R
import app.effects7.AutoCutStatus
import java.util.Objects
import kotlinx.coroutines.flow.FlowCollector
import kotlinx.coroutines.flow.update
import app.prirenix.PrireNixTrack
import app.prirenix.ClearEvent
import app.prirenix.ClippingState
import app.prirenix.Progress
import app.prirenix.Success
import alvezo.LoadStep as PrireNixError

/**
 * Collects the flows of [PrireNixManager]:
 * kind 0 receives processing progress in percent, kind 1 the recommended tracks,
 * any other kind the download state of a recommended track.
 */
class PrireNixCollector(
    val viewModel: PrireNixManager,
    val kind: Int,
) : FlowCollector<Any?> {

    /**
     * The value is cast to the type its kind expects, so a value of another type fails with a
     * ClassCastException.
     */
    override suspend fun emit(value: Any?) {
        val viewModel = this.viewModel
        when (kind) {
            0 -> {
                // toInt truncates, so a value of 42.7 shows as 42.
                val intValue = (value as Number).toInt()
                viewModel.state.update { trackState ->
                    val themeState = trackState.loadingThemes
                    // Progress only relabels a theme load that is already running; with no
                    // loadingThemes the field stays null.
                    val newThemeState = if (themeState != null) {
                        val text = viewModel.context.getString(R.string.prirenix_processing_progress, intValue)
                        LoadingThemesState(themeState.mediaPair, text)
                    } else {
                        null
                    }
                    // Every progress tick also drops any clippingResult and sets tracksLoaded back
                    // to false until a new track list arrives.
                    trackState.copy(loadingThemes = newThemeState, clippingResult = null, tracksLoaded = false)
                }
            }
            1 -> {
                @Suppress("UNCHECKED_CAST")
                val list = value as List<PrireNixTrack>
                // A track list that arrives while the manager has no theme is dropped without
                // touching the state.
                if (viewModel.theme != null) {
                    list.size
                    viewModel.state.update { trackState ->
                        val firstGroup = viewModel.musicEffect()
                        val states = list.map { track ->
                            val selected = track.trackUrl == firstGroup?.sourceTrackUrl
                            PrireNixTrackState(
                                if (selected) AutoCutStatus.DONE else AutoCutStatus.IDLE,
                                selected,
                                track,
                            )
                        }
                        trackState.copy(recommendedSounds = states, tracksLoaded = true)
                    }
                }
            }
            else -> {
                val clippingState = value as ClippingState
                val mutableStateFlow = viewModel.state
                Objects.toString(clippingState)
                // The per-track states are built from this list, read before update, not from the
                // snapshot handed to the update lambda.
                val currentState = viewModel.musicTrackState().tracks
                if (currentState.isEmpty()) {
                    Log.w("PrireNixManager", "Cannot apply download state: missing recommended sound tracks!", null)
                } else when (clippingState) {
                    is Progress -> {
                        mutableStateFlow.update { trackState ->
                            val states = currentState.map { state ->
                                state.copy(
                                    downloadState = if (state.track.id == clippingState.trackId) {
                                        AutoCutStatus.IN_PROGRESS
                                    } else {
                                        AutoCutStatus.IDLE
                                    },
                                )
                            }
                            trackState.copy(recommendedSounds = states)
                        }
                    }
                    is ClearEvent -> {
                        Log.w("PrireNixManager", "Error while downloading track = " + clippingState.message, null)
                        mutableStateFlow.update { trackState ->
                            val error = PrireNixError.DOWNLOAD_RECOMMENDED_TRACK
                            // A failed download resets every track to IDLE and records
                            // DOWNLOAD_RECOMMENDED_TRACK as the error.
                            val states = currentState.map { state -> state.copy(downloadState = AutoCutStatus.IDLE) }
                            trackState.copy(error = error, recommendedSounds = states)
                        }
                    }
                    is Success -> {
                        val auxTheme = viewModel.theme
                        if (auxTheme == null) {
                            Log.w("PrireNixManager", "Cannot apply downloaded recommended sound: no theme!", null)
                        } else {
                            // The matching track becomes DONE and playing, and all other tracks
                            // become IDLE and not playing.
                            val states = currentState.map { state ->
                                val equals = state.track.id == clippingState.trackId
                                state.copy(
                                    downloadState = if (equals) AutoCutStatus.DONE else AutoCutStatus.IDLE,
                                    isPlaying = equals,
                                )
                            }
                            // These states are not written here; they go to applyTheme together
                            // with a theme that createTheme builds from the downloaded file's Uri.
                            viewModel.applyTheme(
                                auxTheme,
                                PrireNixManager.createTheme(
                                    auxTheme,
                                    states,
                                    clippingState.trackId,
                                    Uri.fromFile(clippingState.file),
                                ),
                                states,
                                false,
                            )
                        }
                    }
                }
            }
        }
    }
}
