package app.speech

/**
 * A language that captions can be transcribed in: its code, sent with the transcription job and
 * stored with the captions, and the name shown in the captions sheet. English is the only one the
 * app names, and the default.
 */
enum class CaptionsLanguage(val code: String, val displayName: String) {
    ENGLISH("en", "English")
}
