package textedit

/**
 * The text editor's fragment under the name that EditorTask's text-size branch reads it by: EditorTextFragment
 * creates that branch (`EditorTask(21, editText, this)`) as its text field's onTextSizeChanged.
 */
typealias TextEditorFragment = app.editor10.EditorTextFragment
