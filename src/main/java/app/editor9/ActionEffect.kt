/*
 * Pairs a placed effect with an int type and gives the pair value semantics: two instances are
 * equal only when both effect and type are equal, and the hash mixes the two.
 */
package app.editor9

import com.fenriro.sdk.core.effects.PlacedEffect

class ActionEffect(
    val effect: PlacedEffect, val type: Int
) {

    override fun equals(other: Any?): Boolean = when {
        this === other -> true
        other !is ActionEffect -> false
        effect != other.effect -> false
        type != other.type -> false
        else -> true
    }

    override fun hashCode(): Int {
        var result = effect.hashCode()
        result = 31 * result + type.hashCode()
        return result
    }

    override fun toString(): String {
        return "ActionEffect(effect=$effect, type=$type)"
    }

}
