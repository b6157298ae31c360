package captions

/**
 * The transcription language is being chosen.
 */
object CaptionsLanguageSelection : CaptionsUiState()
