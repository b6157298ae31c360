/*
 * Camera state holding only a view-visibility state, with no default value.
 */
package camera

data class TimerOpen(val state: CameraViewVisibilityState) : CameraState()
