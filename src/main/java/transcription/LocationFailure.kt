package transcription

import app.captions3.TranscribeEvent

/**
 * The upload failures by the names that the captions upload compares against: TranscribeEvent's
 * four constants, in their order. The loader answers STOPPED when there is no internet and RESUMED
 * for any other failure; the upload itself gives NO_FILE when the audio file is missing.
 */
object LocationFailure {
    @JvmField
    val NO_FILE: TranscribeEvent = TranscribeEvent.STARTED

    @JvmField
    val NO_INTERNET: TranscribeEvent = TranscribeEvent.STOPPED

    @JvmField
    val REJECTED: TranscribeEvent = TranscribeEvent.PAUSED

    @JvmField
    val FAILED: TranscribeEvent = TranscribeEvent.RESUMED
}
