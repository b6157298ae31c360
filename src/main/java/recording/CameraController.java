package recording;

/**
 * The camera device that the camera thread drives; Camera2 is the one kind.
 */
public interface CameraController {
}
