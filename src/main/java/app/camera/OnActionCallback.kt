package app.camera

/**
 * Hears the duration that the user drags the duration timeline's pointer to, in milliseconds.
 */
interface OnActionCallback {
    fun onTimerPositionChange(durationMs: Long)
}
