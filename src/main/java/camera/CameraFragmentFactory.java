package camera;

/**
 * The type that the editor's Java callbacks read CameraFragment's companion (CameraFragment.FACTORY)
 * as; the companion builds the camera screen (SessionFactory.newInstance).
 */
public interface CameraFragmentFactory {
}
