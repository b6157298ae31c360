package app.editor7

import android.view.View
import timeline.EffectType

/**
 * The editor fragment's row clicks on its two EffectTypeAdapter lists, [kind] telling them apart as EditorFragment
 * creates them: 1 the tool list (the row's view and its EffectType: onEffectTypeClicked), 2 the text list (the font,
 * with its position: VideoEditorCallbacks mode 2, the text controller checks it and publishes the text's style). Kind
 * 0 is the view model's effectCallback (EditorFragment.onViewCreated hands it over): a tool click that the view model
 * passes on, the view and its EffectType, goes where the tool list's does.
 */
class EditorItemCallback(
    val fragment: EditorFragment,
    val kind: Int
) : (Any, Any?) -> Unit {

    override fun invoke(p1: Any, p2: Any?) {
        when (kind) {
            0, 1 -> fragment.onEffectTypeClicked(p1 as View, p2 as EffectType)
            2 -> VideoEditorCallbacks(fragment, 2).invoke(p1, p2)
            // Kind 3 (the undo/redo view's change) reaches a receiver that exists nowhere.
            else -> throw IllegalStateException("No editor item callback of kind $kind")
        }
    }
}
