package app.effects7

/**
 * Where a clip of the session came from. Stored and parcelled by name.
 */
enum class VideoSourceType {
    CAMERA,
    GALLERY,
    PIP,
    SLIDESHOW,
    CAMERA_SLIDESHOW
}
