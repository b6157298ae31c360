package app.gallery3

/**
 * Outcome of TrackDataValidator for an audio track; only ACCEPTABLE lets the track be used.
 */
enum class TrackValidationResult {
    ACCEPTABLE,
    NETWORK_URL,
    WRONG_PATH,
    UNSUPPORTED_FORMAT,
    BROKEN_FILE,
    MIN_DURATION
}
