package app.editor

/** Gets the requests made on the editor view (EditorOverlayView.callback); the editor's bridge implements it. */
interface OverlayCallback
