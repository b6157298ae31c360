/*
 * Marks a text-style edit carrying the bundle of editable effects to apply.
 */
package app.editor7

import app.editor9.EditableEffectBundle

data class ApplyTextStyle(val bundle: EditableEffectBundle) : EditAction()
