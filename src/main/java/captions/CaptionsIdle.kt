package captions

/**
 * Captions are shown and nothing is being edited.
 */
object CaptionsIdle : CaptionsUiState()
