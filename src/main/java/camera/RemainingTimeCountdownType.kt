package camera

/**
 * What the recording timer counts, in this order: nothing, the time recorded, the time left.
 */
enum class RemainingTimeCountdownType {
    DISABLED,
    ELAPSED,
    REMAINING,
}
