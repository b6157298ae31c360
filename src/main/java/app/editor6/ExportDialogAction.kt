package app.editor6

/** The export without a draft's save, run from a dialog choice (OverlayActionHandler action 10): see PendingExportAction. */
internal typealias ExportDialogAction = app.editor.PendingExportAction
