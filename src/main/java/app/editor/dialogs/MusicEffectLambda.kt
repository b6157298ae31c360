/*
 * Appends the effect to the clip list, stores it in the effects repository, then selects it.
 */
package app.editor.dialogs

import com.fenriro.sdk.veui.domain.effects.EditorMusicEffect

internal fun MusicEffectLambda(
    viewModel: MusicEditorViewModel,
    effect: EditorMusicEffect
) {
    viewModel.updateClips(viewModel.getClips() + effect, false)
    viewModel.effectsRepository.addMusicEffect(effect)
    viewModel.selectClip(effect)
}
