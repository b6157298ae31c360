package app.editor7

import editor.EditorViewModel
import android.net.Uri
import app.editor9.Snapshot as EditorSnapshot

/**
 * The mode picks the action. Modes 0 and 1 select the item after the change, and 1 also reports
 * the caption as applied. Mode 2 restores the earlier selection and reports the caption as
 * removed. Mode 3 reports every caption again. Modes 4 and 5 restore the earlier selection. Any
 * other mode clears the selection.
 */
class EffectsActionLambda(
    private val viewModel: EditorViewModel,
    private val snapshot: EditorSnapshot,
    private val mode: Int,
) : () -> Unit {

    /**
     * Same as the primary constructor, with the first two parameters in the other order.
     */
    constructor(snapshot: EditorSnapshot, viewModel: EditorViewModel, mode: Int) : this(viewModel, snapshot, mode)

    override fun invoke() {
        when (mode) {
            0, 1 -> viewModel.run {
                selectItem(findItem(snapshot.after), true)
            }

            2, 3, 4, 5 -> viewModel.run {
                val after = snapshot.after
                val before = snapshot.before
                if (after == null && before == null) {
                    resetSelection()
                } else {
                    selectItem(findItem(before), true)
                }
            }

            else -> viewModel.run {
                resetSelection()
            }
        }
    }
}

/** The effect as it was before the recorded edit (what undo selects again). */
private val EditorSnapshot.before: effects2.TimelineItem?
    get() = undoEffect

/** The effect as it is after the recorded edit (what redo selects again). */
private val EditorSnapshot.after: effects2.TimelineItem?
    get() = redoEffect
