package editor

import app.editor7.EditAction
import app.editor9.EditableEffectBundle

/** The edit state while a text or a lower third is typed: the text editor's state that it opened with. */
data class TextEditState(val textState: EditableEffectBundle) : EditAction()

/** The edit state while a text's style is applied (the apply-text-style action): the text editor's state that it opened with. */
data class TextStyleState(val textState: EditableEffectBundle) : EditAction()
