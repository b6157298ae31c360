package app.editor7

import app.editor9.DrawCommand
import com.fenriro.sdk.veui.ui.widget.DrawView

// The draw sheet's calls on the editor's drawing (DrawBottomSheetFragment's clear and undo buttons).

/** The drawing over the video that the draw sheet edits: the editor binding's draw view. */
val EditorFragment.activeDraw: DrawView? get() = binding.drawView

/** The same draw view under the name the draw sheet's close hides it by (the close queues RemoveDrawTimeline). */
val EditorFragment.botedit: DrawView get() = binding.drawView

/** Clears every stroke, as the draw view's clearDrawing does. */
fun DrawView.clear() = clearDrawing()

/**
 * Takes back the last stroke, as the draw tool's undo does (DrawToolClickListener): the last command moves onto the
 * drawing's undo stack, and the undo/redo buttons hear whether each list still holds any.
 */
fun DrawView.undo() {
    val drawer = drawState
    @Suppress("UNCHECKED_CAST")
    val commands = drawer.points as java.util.ArrayList<DrawCommand>
    @Suppress("UNCHECKED_CAST")
    val stack = drawer.undoStack as java.util.Stack<DrawCommand>
    if (commands.isNotEmpty()) {
        stack.push(commands.removeAt(commands.size - 1))
    }
    onRedoUndoChanged.invoke(stack.isNotEmpty(), drawer.points.isNotEmpty())
    invalidate()
}
