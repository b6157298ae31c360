package app.effects7

/**
 * Where an AI clipping track's download stands: not started, under way, or done (the track is
 * the selected one).
 */
enum class AutoCutStatus {
    IDLE,
    IN_PROGRESS,
    DONE
}
