package recording

/**
 * How the camera picks its frame rate: FIXED holds 30 fps, DYNAMIC takes the highest range the
 * camera offers.
 */
enum class FpsMode {
    FIXED,
    DYNAMIC,
}
