/*
 * Holds an edit state that adds a transition at a player position. Two instances are equal only
 * when their position and data are both equal.
 */
package app.editor7

import app.effects.transition.TransitionData

internal class AddTransition(
    val playerPositionMs: Long,
    val data: TransitionData
): EditAction() {

    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is AddTransition) return false

        if (playerPositionMs != other.playerPositionMs) return false
        if (data != other.data) return false

        return true
    }

    /**
     * Combines the two fields' hashes with multiplier 31, matching the fields equals compares.
     */
    override fun hashCode(): Int {
        var result = playerPositionMs.hashCode()
        result = 31 * result + data.hashCode()
        return result
    }

    override fun toString(): String {
        return "AddTransition(playerPositionMs = ${playerPositionMs} ms, data = $data)"
    }
}
