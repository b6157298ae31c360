package alvezo

import app.gallery3.CheckableData
import app.prirenix.ClippingTheme
import app.timeline2.ClipInfo
import prirenix.PrireNixTrackState

/**
 * The AI clipping screen's state as the manager keeps it: the step being loaded and the step that
 * failed, the applied theme and its music, the themes with the applied one checked, the
 * recommended sound tracks, and whether the volume slider resets and the editor updates.
 */
data class MusicTrackState(
    val loading: LoadStep? = null,
    val error: LoadStep? = null,
    val errorMessage: String? = null,
    val currentActiveTheme: ClippingTheme? = null,
    val currentActiveSound: ClipInfo? = null,
    val themes: List<CheckableData<ClippingTheme>> = emptyList(),
    val recommendedSounds: List<PrireNixTrackState> = emptyList(),
    val resetVolumeSlider: Boolean = false,
    val postUpdate: Boolean = false,
) {
    // The names that the view model and collector read: the applied theme and its music, the
    // recommended tracks, and the failed step (shown as the screen's error).
    val theme get() = currentActiveTheme
    val effect get() = currentActiveSound
    val tracks get() = recommendedSounds
    val applyingTheme get() = error
}
