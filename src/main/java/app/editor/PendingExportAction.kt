package app.editor

/**
 * An export step that a dialog choice runs (OverlayActionHandler action 10: the confirmation's go-ahead, kind 27 for
 * the export that saves the draft first, and, as app.editor6.ExportDialogAction, kinds 0-2 for the export alone): it
 * runs [action] as the export that doesn't go back to exit, as ExportHelper's confirmation does (ThunkDispatcher
 * kind 23: invoke(false)). The kinds are the callers' numbers for this one role.
 */
internal class PendingExportAction(
    private val action: (Boolean) -> Any?,
    @Suppress("unused") private val kind: Int
) : () -> Unit {
    override fun invoke() {
        action(false)
    }
}
