package camera

/**
 * Asks the screen to open or close the masks panel.
 */
class ToggleMasks : CameraState()
