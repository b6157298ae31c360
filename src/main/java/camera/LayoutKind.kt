package camera

/**
 * The corner, or background, that a camera layout places the camera picture in.
 */
enum class LayoutKind {
    NORMAL,
    WEATHERMAN_BOTTOM_LEFT,
    WEATHERMAN_TOP_LEFT,
    GREEN_SCREEN,
    BLUR,
    COLOR,
    MEDIA,
}
