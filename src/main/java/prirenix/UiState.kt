package prirenix

import alvezo.LoadStep
import alvezo.LoadingThemesState
import app.prirenix.PrireNixTrack
import app.prirenix.ClippingTheme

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
    val themes: List<ClippingTheme>,
    val recommendedSounds: List<PrireNixTrack>,
    val scrollToFirstRecommendedSoundTrack: Boolean,
    val showPlayButton: Boolean,
    val recommendedSoundInProgress: Boolean,
)
