package captions

/**
 * The captions are being saved.
 */
object CaptionsSaving : CaptionsUiState()
