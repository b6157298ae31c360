/*
 * CameraState variant holding only a view visibility state, compared by value.
 */
package camera

internal data class Normal(val state: CameraViewVisibilityState) : CameraState()
