package camera

/**
 * The hands-free timer screen under the name that its start button's click (SwitchedCallback kind 28) gives it:
 * HandsFreeFragment creates that kind with itself and its own binding, shows the timer durations and
 * the duration timeline, and CameraFragment opens it as a dialog.
 */
typealias TimerFragment = HandsFreeFragment

/**
 * The timer's start, posted by the start button once the screen is closed: PositionSeekRunnable hands
 * the requested duration to the view model as a timer start (DeferredAction kind 3), which nothing
 * else creates.
 */
typealias StartTimerRunnable = PositionSeekRunnable
