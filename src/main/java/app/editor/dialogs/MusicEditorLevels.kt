package app.editor.dialogs

import app.music.EffectsCollection
import com.fenriro.sdk.core.effects.EqualizerFilter

/**
 * The levels that the music editor starts from and that its sliders write (MusicEditorViewModel.editorState):
 * the music volume as the effects repository keeps it (setMusicVolume stores it there; the view model's own level
 * until the repository holds one), the video speed that the clips were last rebuilt with (the view model's
 * speedLevel), and the equalizer preset that a newly picked track is added with (AddMusicEffectLambda).
 */
class MusicEditorLevels(private val viewModel: MusicEditorViewModel) {

    var volume: Float
        get() = viewModel.effectsRepository.musicVolume.takeIf { it >= 0f } ?: viewModel.volumeLevel
        set(value) {
            viewModel.effectsRepository.musicVolume = value
        }

    var speed: Float
        get() = viewModel.speedLevel
        set(value) {
            viewModel.speedLevel = value
        }

    val equalizerState = EqualizerPreset(viewModel.equalizerController)
}

/** The preset selected in the equalizer collection: its filter, or null when none (or the "none" entry) is selected. */
class EqualizerPreset(private val collection: EffectsCollection) {
    val preset: EqualizerFilter?
        get() = collection.selection.value?.provider?.provide() as? EqualizerFilter
}
