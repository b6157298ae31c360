package app.editor6

/**
 * The fragment's no-argument actions under the name the overlay's tools run them by (OverlayActionHandler action 17:
 * kind 5, the default kind, hands the clips, the camera track and the aspect back to the host to adjust the clips).
 */
typealias FragmentAction = EditorAction
