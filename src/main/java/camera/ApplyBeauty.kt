/*
 * A CameraState holding a CameraViewVisibilityState, compared by value as a data class.
 */
package camera

internal data class ApplyBeauty(val state: CameraViewVisibilityState) : CameraState()
