package camera

/**
 * What the camera screen shows; each state carries the visibility of its controls.
 */
abstract class CameraState
