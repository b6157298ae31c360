package transcription

/**
 * The video to caption has no audio track, so there is nothing to transcribe.
 */
class NoAudioException : Exception("Video has no audio")
