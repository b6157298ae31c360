package app.editor7

import com.fenriro.sdk.veui.ui.widget.PipetteView

/** What gets the picked colour: the editor's merged callback (EditorValueCallback kind 20). */
fun PipetteView.setOnColorSelected(callback: (Any?) -> Any?) {
    onColorSelected = { color -> callback(color) }
}

