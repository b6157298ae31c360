package app.speech

/**
 * Recognition stopped because the upload or the transcription found no internet connection.
 */
object SpeechNoInternet : CaptionsLanguageSelection()
