package camera

/** A camera layout as the layout colour pick reads the selected one (androidx.lifecycle.SharedSuspendLambda kind 9): a layouts' item. */
typealias CameraLayout = PhotoCaptureParams
