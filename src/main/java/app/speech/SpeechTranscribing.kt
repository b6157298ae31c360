package app.speech

/**
 * Recognition is running, whatever its retry delay: SpeechInProgress as the captions sheet reads the transcription's
 * status (CaptionsViewModel.transcriptionStatus).
 */
object SpeechTranscribing : CaptionsLanguageSelection()
