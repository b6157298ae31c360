package app.camera

/**
 * Where the weatherman layout shows the camera picture: the top-left or the bottom-left corner.
 */
enum class LayoutPosition {
    TOP_LEFT,
    BOTTOM_LEFT,
}
