package app.editor.ui

/**
 * Told which row of an editor popup menu was clicked (the row's index; PopupMenuClickListener
 * passes 2 for any row past the second).
 */
interface EditorCallbacks {
    fun onItemClick(index: Int)
}
