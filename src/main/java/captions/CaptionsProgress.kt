package captions

/**
 * Transcription is running; progress is the percent done.
 */
data class CaptionsProgress(val progress: Int) : CaptionsUiState()
