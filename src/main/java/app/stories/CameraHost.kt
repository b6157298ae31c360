package app.stories

/**
 * Marks the activity that hosts the camera and the cover picker (VideoCreationActivity), under the
 * names those screens check their parent or context for: camera.ScreenContract and
 * app.editor4.MediaListener. They call nothing on it; they cast it to the activity.
 */
interface CameraHost
