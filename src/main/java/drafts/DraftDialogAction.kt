package drafts

import app.effects.EditorTask
import app.effects7.ClipConfirmation

/**
 * The save-draft dialog's positive choice before the first editor's export (OverlayActionHandler action 10, kind 6):
 * the second editor's (ExportHelper.emitExportRequest: app.effects.EditorTask kind 4), which runs [onSave], the export
 * that saves (or updates) the draft, as the export that doesn't go back to exit.
 */
@Suppress("FunctionName", "UNUSED_PARAMETER")
fun DraftDialogAction(choice: ClipConfirmation, onSave: (Boolean) -> Any?, draftMode: Any?, kind: Int): () -> Unit =
    EditorTask(choice, onSave, draftMode, 4)
