package editordialogs

/**
 * The first editor's export dialogs (OverlayActionHandler action 10), posted on EditorV1ViewModel.dialogEvent, which
 * EditorEventObserver kind 2 shows as it shows the second editor's (ExportHelper.emitExportRequest): the plain
 * confirmation is its Next (the export goes on at once), the save-draft choice its Dialog2 (UPDATE or SAVE, the
 * save's action, the export without saving).
 */
internal typealias ConfirmExportDialog = app.editor4.Next

internal typealias SaveDraftDialog = app.editor4.Dialog2
