package app.editor7

import effects3.TextEffect

/**
 * Edit action on one text effect; the redo of a text edit (EditorLambda2, kind 2) reads its effect and
 * opens it in the text editor again. A null effect means there is nothing to reopen.
 */
data class TextEffectAction(@JvmField val effect: TextEffect?) : EditAction()
