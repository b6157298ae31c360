package camera

/**
 * Asks the screen to open or close the color effects panel; the overlay shows it with the carried visibility.
 */
class ToggleColorEffects(val state: CameraViewVisibilityState = CameraViewVisibilityState()) : CameraState()
