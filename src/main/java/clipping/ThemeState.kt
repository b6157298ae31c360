package clipping

import alvezo.LoadStep
import alvezo.MusicTrackState
import app.gallery3.CheckableData
import app.prirenix.ClippingTheme
import app.timeline2.ClipInfo
import prirenix.PrireNixTrackState

/**
 * The AI clipping state (alvezo.MusicTrackState) in the forms the clipping screen builds and copies it with its
 * default mask (PrireNixFragment): the restored session's state, and a copy that keeps each field whose mask bit is
 * set (bit i for the i-th value: loading, error, errorMessage, the applied theme, its sound, the themes, the
 * recommended sounds, the volume slider's reset, the volume, the playback restart and the editor's update).
 */
object ThemeState {
    /** A restored session's state: its applied theme and sound, the themes with the applied one checked, the video volume. */
    operator fun invoke(
        theme: ClippingTheme?,
        sound: ClipInfo?,
        themes: List<CheckableData<ClippingTheme>>,
        volume: Float,
        @Suppress("UNUSED_PARAMETER") mask: Int,
    ) = MusicTrackState(currentActiveTheme = theme, currentActiveSound = sound, themes = themes, volume = volume)

    fun copy(
        state: MusicTrackState,
        loading: LoadStep?,
        error: LoadStep?,
        errorMessage: String?,
        theme: ClippingTheme?,
        sound: ClipInfo?,
        themes: List<CheckableData<ClippingTheme>>?,
        recommendedSounds: List<PrireNixTrackState>?,
        resetVolumeSlider: Boolean,
        volume: Float,
        restartPlayback: Boolean,
        postUpdate: Boolean,
        mask: Int,
    ): MusicTrackState {
        fun keeps(bit: Int) = mask and (1 shl bit) != 0
        return state.copy(
            loading = if (keeps(0)) state.loading else loading,
            error = if (keeps(1)) state.error else error,
            errorMessage = if (keeps(2)) state.errorMessage else errorMessage,
            currentActiveTheme = if (keeps(3)) state.currentActiveTheme else theme,
            currentActiveSound = if (keeps(4)) state.currentActiveSound else sound,
            themes = if (keeps(5)) state.themes else themes!!,
            recommendedSounds = if (keeps(6)) state.recommendedSounds else recommendedSounds!!,
            resetVolumeSlider = if (keeps(7)) state.resetVolumeSlider else resetVolumeSlider,
            volume = if (keeps(8)) state.volume else volume,
            restartPlayback = if (keeps(9)) state.restartPlayback else restartPlayback,
            postUpdate = if (keeps(10)) state.postUpdate else postUpdate,
        )
    }
}
