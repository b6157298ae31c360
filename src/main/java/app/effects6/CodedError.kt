package app.effects6

/**
 * A playback error, by where it arose: source, renderer, remote, unexpected or other. codeName is
 * the player's name for the error code.
 */
sealed class CodedError : EffectsFailure() {

    abstract val codeName: String
}
