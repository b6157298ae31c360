package camera

/**
 * While the camera is busy; the overlay keeps this state as it is across a record mode change.
 */
class BusyState : CameraState()
