package prirenix

import alvezo.LoadStep
import alvezo.LoadingThemesState
import app.prirenix.PrireNixTrack
import app.prirenix.ClippingTheme
import app.gallery3.CheckableData

/**
 * Immutable screen snapshot, so each change is a new copy. The nullable fields can be absent
 * independently of the two lists.
 */
data class UiState(
    val loadingThemesState: LoadingThemesState?,
    val applyThemeProgress: Int?,
    val errorType: LoadStep?,
    val playingTrackInfo: String?,
    val durationText: String,
    val themes: List<CheckableData<ClippingTheme>>,
    val recommendedSounds: List<PrireNixTrackState>,
    val scrollToFirstRecommendedSoundTrack: Boolean,
    val showPlayButton: Boolean,
    val recommendedSoundInProgress: Boolean,
) {
    // The names that the fragment reads for the error and the theme's progress.
    val error get() = errorType
    val progress get() = applyThemeProgress
}
