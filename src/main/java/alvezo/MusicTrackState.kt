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
    // The view model's and collector's fields: the theme's apply progress (UiState's
    // applyThemeProgress), the loading themes' progress text, whether the recommended tracks have
    // just arrived (set by the collector when they load, read as UiState's
    // scrollToFirstRecommendedSoundTrack), whether playback restarts on the next reload, whether a
    // track is being adjusted, the video volume ratio, and the clipping result that each progress
    // tick clears (nothing reads it).
    val progress: Int? = null,
    val loadingThemes: LoadingThemesState? = null,
    val tracksLoaded: Boolean = false,
    val restartPlayback: Boolean = false,
    val isAdjustingTrack: Boolean = false,
    val volume: Float = 1f,
    val clippingResult: Any? = null,
) {
    // The names that the view model and collector read: the applied theme and its music, the
    // recommended tracks, and the failed step (shown as the screen's error).
    val theme get() = currentActiveTheme
    val effect get() = currentActiveSound
    val tracks get() = recommendedSounds
    val applyingTheme get() = error
    // The view model passes selection as UiState's loadingThemesState, and isLoading as its
    // scrollToFirstRecommendedSoundTrack.
    val selection get() = loadingThemes
    val isLoading get() = tracksLoaded

    // The theme apply's reset (applyClipping): the loading themes' card goes (selection), the apply's progress starts
    // at the given percent, and the video volume is kept unless one is given.
    fun copy(selection: LoadingThemesState?, selectedPosition: Int, videoVolume: Float = volume) =
        copy(loadingThemes = selection, progress = selectedPosition, volume = videoVolume)

    // The volume panel's copy (prirenix.VolumeLambda): the music effect at its new volume becomes the
    // applied sound and the video volume is kept; a silent copy does not ask for the editor's update.
    fun copy(loading: LoadStep?, selectedEffect: ClipInfo?, volume: Float, silent: Boolean) =
        copy(loading = loading, currentActiveSound = selectedEffect, volume = volume, postUpdate = !silent)
}
