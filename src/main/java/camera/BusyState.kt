package camera

/**
 * While the camera is busy; the overlay keeps this state as it is across a record mode change.
 * Equality depends only on its visibility state.
 */
data class BusyState(val state: CameraViewVisibilityState) : CameraState()
