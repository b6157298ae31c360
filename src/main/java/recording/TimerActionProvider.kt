package recording

/**
 * What the camera's view model hands the overlay to act when the recording timer runs out. The
 * overlay takes it through setTimerActionProvider and calls none of its members.
 */
interface TimerActionProvider
