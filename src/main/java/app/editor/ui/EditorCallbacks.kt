package app.editor.ui

/**
 * Told which row of an editor popup menu was clicked (the row's index; PopupMenuClickListener
 * passes 2 for any row past the second). The same choice has two names: onItemClick, which the
 * menu calls, and onPanelTabSelected, which the editor's panel listener (EditorPanelListener)
 * overrides; each hands on to the other, so an implementation overrides one of them.
 */
interface EditorCallbacks {
    fun onItemClick(index: Int) {
        onPanelTabSelected(index)
    }

    fun onPanelTabSelected(tab: Int) {
        onItemClick(tab)
    }
}
