package app.gallery3

/**
 * Outcome of checking a gallery file. VALID_FILE must stay first: the switch maps of app.gallery4
 * key on the ordinals. EMPTY marks an entry with no file behind it (the camera cell of the grid).
 */
enum class ValidationResult {
    VALID_FILE,
    UNSUPPORTED_FORMAT,
    BROKEN_FILE,
    EMPTY
}
