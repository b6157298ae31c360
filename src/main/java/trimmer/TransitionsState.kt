/*
 * An editor state holding the selected transition, printed as Transitions.
 */
package trimmer

import app.effects.transition.TransitionData

data class TransitionsState(
    val selectedTransition: TransitionData,
) : EditorState() {

    override fun toString(): String = "Transitions(selectedTransition=$selectedTransition)"
}
