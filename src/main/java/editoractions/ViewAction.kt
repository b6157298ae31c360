package editoractions

/** The editor's deferred actions taking a view (kind 15: the pixelation add menu dropped down from the clicked view). */
typealias ViewAction = app.editor.EditorTask
