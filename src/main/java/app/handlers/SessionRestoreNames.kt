package app.handlers

import app.editor9.UndoRedoManager

/**
 * The session restore's name for readying the V2 editor's undo history (SessionManager.editorV2Launcher)
 * before the restored V2 editor is built: the history of the session open before is dropped.
 */
fun UndoRedoManager.prepare() = clear()
