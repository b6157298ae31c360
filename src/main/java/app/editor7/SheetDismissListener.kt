package app.editor7

/** The dismiss handler of the editor's sheets (kind 3: the draw sheet's, which turns the pipette off and resets the drawing). */
typealias SheetDismissListener = EditorDismissListener
