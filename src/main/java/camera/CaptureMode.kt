package camera

/**
 * The two families of camera layouts: the camera alone, or the camera over media.
 */
enum class CaptureMode {
    SOLO,
    SPOTLIGHT,
}
