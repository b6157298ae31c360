package camera

/**
 * Asks the screen to open or close the masks panel; the overlay shows it with the carried visibility.
 */
class ToggleMasks(val state: CameraViewVisibilityState = CameraViewVisibilityState()) : CameraState()
