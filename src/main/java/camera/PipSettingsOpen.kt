/*
 * CameraState variant holding only a view visibility state, compared by value.
 */
package camera

internal data class PipSettingsOpen(val state: CameraViewVisibilityState) : CameraState()
