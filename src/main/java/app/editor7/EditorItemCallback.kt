package app.editor7

import android.view.View
import font.FontEntry
import timeline.EffectType

/**
 * The editor fragment's row clicks on its two EffectTypeAdapter lists, [kind] telling them apart as EditorFragment
 * creates them: 1 the tool list (the row's view and its EffectType: onEffectTypeClicked), 2 the text list (the font,
 * with its position: the text controller checks it, as its font list holds it).
 */
class EditorItemCallback(
    val fragment: EditorFragment,
    val kind: Int
) : (Any, Any?) -> Unit {

    override fun invoke(p1: Any, p2: Any?) {
        when (kind) {
            1 -> fragment.onEffectTypeClicked(p1 as View, p2 as EffectType)
            2 -> fragment.viewModel.effectsManager.textController.selectColor(p1 as FontEntry)
            // Kinds 0 (the view model's effectCallback) and 3 (the undo/redo view's change) reach receivers that
            // exist nowhere yet.
            else -> throw IllegalStateException("No editor item callback of kind $kind")
        }
    }
}
