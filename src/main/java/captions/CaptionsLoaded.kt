package captions

/**
 * The captions are loaded; transcription progress and outcomes no longer replace this state.
 */
object CaptionsLoaded : CaptionsUiState()
