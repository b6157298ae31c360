package captions

/**
 * The state of the captions sheet: idle, editing, saving, loaded, transcription progress, the
 * transcription's outcome, or choosing the language.
 */
abstract class CaptionsUiState
