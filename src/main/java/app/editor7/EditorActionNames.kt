package app.editor7

/** The preview's viewport, which the draw view sizes itself to (EditorActionHandler kind 27), as the board and pipette take it. */
fun com.fenriro.sdk.veui.ui.widget.DrawView.setScreenViewport(viewport: app.viewport.ScreenViewport?) {
    screenViewport = viewport
}
