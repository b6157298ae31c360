package captions

/**
 * The transcription produced no captions: it has not started, or no speech was recognized.
 */
sealed class CaptionsLanguageState : CaptionsUiState() {
    object NOT_STARTED : CaptionsLanguageState()
    object UNAVAILABLE : CaptionsLanguageState()
}
