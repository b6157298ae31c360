package recording

/**
 * What the camera screen hands the overlay to update the recording timer. The overlay takes it
 * through setTimerUpdateProvider and calls none of its members.
 */
interface TimerUpdateProvider
