/*
 * Camera state holding only a view-visibility state, which defaults to a new one.
 */
package camera

internal data class RecordingVideo(val state: CameraViewVisibilityState = CameraViewVisibilityState()) : CameraState()
