/*
 * Holds one auto-cut state snapshot as plain values: theme loading and apply progress, an error
 * step, playing-track and duration texts, the theme and recommended-sound lists, and three flags.
 */
package prirenix

import alvezo.LoadStep
import alvezo.LoadingThemesState
import app.prirenix.PrireNixTrack
import app.prirenix.ClippingTheme
import app.gallery3.CheckableData

/**
 * themes and recommendedSounds hold the item types that the theme adapter and the tracks mode
 * bind.
 */
data class UiState(
    @JvmField
    val loadingThemesState: LoadingThemesState?,
    @JvmField
    val applyThemeProgress: Int?,
    @JvmField
    val errorType: LoadStep?,
    @JvmField
    val playingTrackInfo: String?,
    @JvmField
    val durationText: String,
    @JvmField
    val themes: List<CheckableData<ClippingTheme>>,
    @JvmField
    val recommendedSounds: List<PrireNixTrackState>,
    @JvmField
    val scrollToFirstRecommendedSoundTrack: Boolean,
    @JvmField
    val showPlayButton: Boolean,
    @JvmField
    val recommendedSoundInProgress: Boolean,
) {
    // The names that the fragment reads for the error and the theme's progress.
    val error get() = errorType
    val progress get() = applyThemeProgress
}
