package actions

import editor.EditorViewModel
import effects2.TimelineItem

/**
 * What runs once a removed item's undo has put it back (app.editor7.EditorLambda2 kind 5 creates kind 16, the only
 * kind made): the editor enters the restored item's edit state, as the redo of an effect does for its effect
 * (app.editor7.ProviderLambda kind 7).
 */
class EditorLambda(
    private val kind: Int,
    private val viewModel: EditorViewModel,
    private val item: TimelineItem?,
) : () -> Unit {
    override fun invoke() {
        viewModel.setEditState(viewModel.getEditStateFor(item), true)
    }
}
