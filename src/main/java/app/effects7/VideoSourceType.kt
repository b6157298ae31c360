package app.effects7

/**
 * Where a clip's video came from. Stored by name (valueOf) in sessions and parcels, and matched as
 * a substring of its name by VideoInfo.filterSourcesByType.
 */
enum class VideoSourceType {
    CAMERA,
    GALLERY,
    SLIDESHOW,
    CAMERA_SLIDESHOW,
    PIP
}
