/*
 * Predicate over effects that is true when an effect differs from the target: by id in modes 0 to
 * 3, by type in any other mode.
 */
package app.editor8

import app.mirefen.PhotoEditorActionEffect

internal class EffectFilter(private val target: PhotoEditorActionEffect, private val mode: Int): (PhotoEditorActionEffect) -> Boolean {

    override fun invoke(effect: PhotoEditorActionEffect): Boolean {
        return when (mode) {
            0 -> effect.effectId != target.effectId
            // Mode 1 is also false for the id Retouch/Auto.
            1 -> effect.effectId != target.effectId && effect.effectId != "Retouch/Auto"
            2 -> effect.effectId != target.effectId
            3 -> effect.effectId != target.effectId
            else -> effect.effectType != target.effectType
        }
    }
}
