package app.effects

import android.view.View
import app.editor.ui.EffectsConstants
import app.editor7.EditorFragment

/**
 * Deferred steps of the editors, built with three captured values; [kind] picks one:
 * 4, the save-draft dialog's positive choice (ExportHelper.emitExportRequest, the export mode that asks first):
 * [second], the export's next step, runs as the export that saves without asking does, not going back to exit (it
 * saves the draft, or updates the one being edited, and exports);
 * 7, the second editor's EDIT or MUSIC tool, held back while a caption is processed (VideoEditorCallbacks): [first],
 * the editor, opens it from [second], the tool's view, as it opens the other tools.
 */
class EditorTask(
    private val first: Any?,
    private val second: Any?,
    private val third: Any?,
    private val kind: Int,
) : () -> Unit {

    @Suppress("UNCHECKED_CAST")
    override fun invoke() {
        if (kind == 4) {
            (second as (Boolean) -> Any?).invoke(false)
        } else {
            (first as EditorFragment).onEffectClicked(second as View, third as EffectsConstants)
        }
    }
}
