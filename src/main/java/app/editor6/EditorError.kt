package app.editor6

/**
 * The errors that VideoEditorFragment posts on the view model's error event. The overlay's handler of that event
 * (EditorOverlayHandler kind 5) takes each as a DurationError and shows the "no space left" snackbar: a sticker whose
 * file can't be written (the effects store's saveSticker gives no uri) is shown so.
 */
object EditorError {
    @JvmField
    val STICKER_LOAD_FAILED: DurationError = DurationError
}
