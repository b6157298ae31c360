package captions

/**
 * The captions' style is being edited.
 */
object CaptionsEditing : CaptionsUiState()
