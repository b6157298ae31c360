package app.editor.dialogs

import com.fenriro.sdk.veui.domain.effects.EditorMusicEffect

/**
 * Called on the main dispatcher. Adds, registers and selects the effect, in that order.
 */
internal fun MusicEffectLambda(
    viewModel: MusicEditorViewModel,
    effect: EditorMusicEffect
) {
    viewModel.updateClips(viewModel.clips + effect, false)
    viewModel.editorState.addMusicEffect(effect)
    viewModel.selectEffect(effect)
}
