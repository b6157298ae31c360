package app.overlay

/**
 * Where a picture-in-picture layer comes from: the camera, or the extra video played with it.
 */
enum class PiPSource {
    CAMERA,
    EXTRA,
}
