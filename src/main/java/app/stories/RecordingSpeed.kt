package app.stories

/**
 * The camera's recording speeds: half, normal, double and triple.
 */
enum class RecordingSpeed {
    X05,
    X1,
    X2,
    X3
}
