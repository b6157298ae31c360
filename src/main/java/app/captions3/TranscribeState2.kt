package app.captions3

/**
 * The state of the transcription step: requested, in progress, failed or the transcribed segments.
 */
abstract class TranscribeState2
