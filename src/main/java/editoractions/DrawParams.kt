package editoractions

/** The brush a new draw sheet starts with (size, opacity, colour, line uri), handed in its EXTRA_PARAMS. */
typealias DrawParams = app.editor.BrushParams
