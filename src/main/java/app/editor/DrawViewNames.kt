package app.editor

import com.fenriro.sdk.veui.ui.widget.DrawView

/**
 * DrawView's companion under the shrunk static name that ServiceFactory kind 0 (DrawView's default undo/redo
 * listener) reads: the read only touches the class, and its value is not used.
 */
internal val DrawView.Companion.I: DrawView.Companion get() = this
