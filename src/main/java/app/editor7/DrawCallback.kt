package app.editor7

/** What the editor hands the draw sheet as its action callback: the holder through which the sheet reaches the editor. */
typealias DrawCallback = EditorHolder
