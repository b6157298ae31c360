package app.camera

/**
 * The camera overlay's action callback, which the overlay's listeners reach through
 * CameraOverlayView.getActionCallback().
 */
interface TimeLineController {
    /** Told true when the timer countdown starts, false when it ends or is cancelled. */
    fun setSaveEnabled(enabled: Boolean)
}
