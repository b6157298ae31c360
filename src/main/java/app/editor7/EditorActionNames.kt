package app.editor7

/**
 * An item of the gallery's result as the editor hands it on (EditorActionHandler kind 0 passes the list to the
 * activity's handleGalleryResult, which imports each item as a content Uri).
 */
typealias MediaData = android.net.Uri

/** The preview's viewport, which the draw view sizes itself to (EditorActionHandler kind 27), as the board and pipette take it. */
fun com.fenriro.sdk.veui.ui.widget.DrawView.setScreenViewport(viewport: app.viewport.ScreenViewport?) {
    screenViewport = viewport
}
