package recording

/**
 * What the record button shows in photo mode: idle, a capture, a capture after the timer, or the
 * timer cancelled before its capture. The camera overlay hands it to the recording animation.
 */
enum class PhotoRecordState {
    IDLE,
    CAPTURE,
    TIMER_CAPTURE,
    TIMER_CANCEL,
}
