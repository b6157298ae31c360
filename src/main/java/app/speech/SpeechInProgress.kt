package app.speech

/**
 * Recognition is running; retryDelayMs is the pause before a retried or restarted run, null for a
 * first run.
 */
data class SpeechInProgress(val retryDelayMs: Int?) : CaptionsLanguageSelection()
