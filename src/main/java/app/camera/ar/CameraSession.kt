package app.camera.ar

/**
 * The session that CameraLayoutsManager.session holds for a layout's gallery media: CameraTouchHandler asks only
 * whether there is one (none: the gallery permission is asked for first), reset() clears it, and nothing sets one.
 */
class CameraSession
