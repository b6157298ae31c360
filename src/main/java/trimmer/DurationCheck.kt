package trimmer

/**
 * How the timeline's total length compares with the trimmer's bounds when the edit is applied.
 */
enum class DurationCheck {
    VALID,
    NOT_ENOUGH,
    OUT_OF_RANGE,
}
