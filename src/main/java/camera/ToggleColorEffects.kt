package camera

/**
 * Asks the screen to open or close the color effects panel.
 */
class ToggleColorEffects : CameraState()
