/*
 * Records a chosen speed effect, which may be null, and whether the choice came from undo or redo.
 */
package app.editor7

import app.decoder.EditorUtils.Companion.describeEffect
import effects2.SpeedTimedEffect

data class SelectVideoSpeed(
    val effect: SpeedTimedEffect?,
    val fromUndoRedo: Boolean,
) : EditAction() {
    override fun toString(): String =
        "SelectVideoSpeed(fromUndoRedo = $fromUndoRedo, initialEffect = ${effect?.let { describeEffect(it) }})"
}
