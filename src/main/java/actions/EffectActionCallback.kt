package actions

import app.editor5.PhotoEditorFragment
import app.mirefen.TextEffectData

/**
 * The photo editor's answer to touches on its text effects (TextEffectView): the tapped text opens
 * in the text editor, and a touch beside every text clears the one being edited.
 */
class EffectActionCallback(val fragment: PhotoEditorFragment) {

    fun applyTextOverlay(overlay: TextEffectData?) {
        fragment.getViewModel().editingText = overlay
    }

    fun onTextEffectTapped(effect: TextEffectData) {
        applyTextOverlay(effect)
        fragment.binding.textInput.setText(effect.text)
        fragment.binding.textInput.setTextColor(effect.textColor)
        fragment.getViewModel().textEditorOpened.value = true
    }
}
