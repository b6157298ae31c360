package app.effects6

/**
 * A failure that the player reports to the editor: an effect that could not be drawn
 * (EffectsError), or a playback error with the player's code (CodedError).
 */
sealed class EffectsFailure {

    abstract val msg: String?
}
