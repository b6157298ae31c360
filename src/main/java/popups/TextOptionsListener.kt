package popups

import app.editor.ui.EditorCallbacks
import app.editor7.EditorFragment
import timeline.EffectType

/**
 * The rows of the editor's text options popup, in the order that EditorFragment adds them: 0 adds a
 * text at the current position, 1 the captions, which the popup offers only when captionsAvailable.
 */
class TextOptionsListener(
    val fragment: EditorFragment,
    val captionsAvailable: Boolean
) : EditorCallbacks {

    override fun onItemClick(index: Int) {
        if (index == 1 && captionsAvailable) {
            fragment.onAddCaptionsClicked()
            return
        }
        fragment.runIfPositionAvailable(EffectType.TEXT) {
            val viewModel = fragment.viewModel
            viewModel.openEffect(EffectType.TEXT)
            viewModel.startTextEditing(false)
        }
    }
}
