package app.captions3

/**
 * The transcription result handed to the captions processor: the caption texts, an error code or a failure.
 */
abstract class CaptionsState
