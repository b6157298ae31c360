package camera

/**
 * Takes the camera's events to the object that handles them, the camera screen's view model.
 */
class CameraEventsListener(@JvmField val receiver: Any)
