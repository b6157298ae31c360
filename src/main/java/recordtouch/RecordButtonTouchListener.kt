package recordtouch

import android.annotation.SuppressLint
import android.view.MotionEvent
import android.view.View
import android.view.ViewConfiguration
import app.capture.CaptureButtonController
import camera.RecordingVideo
import camera.RecordingWithTimerVideo
import com.fenriro.sdk.cameraui.ui.widget.CameraOverlayView

/**
 * The record button's touches, handed to the button's CaptureButtonController.onStateChanged. A
 * press starts recording (or takes a photo); a tap leaves the recording running until the next tap
 * stops it, while a press held past the long-press timeout records only while held. [kind] numbers
 * the overlay's touch listeners; the overlay makes only this one.
 */
class RecordButtonTouchListener(private val overlay: CameraOverlayView, private val kind: Int) : View.OnTouchListener {

    /** Whether a recording already ran when the current press began. */
    private var wasRecording = false

    @SuppressLint("ClickableViewAccessibility")
    override fun onTouch(view: View, event: MotionEvent): Boolean {
        val controller = overlay.recordingAnimationProvider as CaptureButtonController? ?: return false
        val onStateChanged = controller.onStateChanged ?: return false
        when (event.actionMasked) {
            MotionEvent.ACTION_DOWN -> {
                view.isPressed = true
                val state = overlay.getCameraViewState()
                wasRecording = state is RecordingVideo || state is RecordingWithTimerVideo
                if (!wasRecording) {
                    overlay.recordStartAnimationEnded = false
                    onStateChanged(true)
                }
            }
            MotionEvent.ACTION_UP, MotionEvent.ACTION_CANCEL -> {
                view.isPressed = false
                val held = event.eventTime - event.downTime >= ViewConfiguration.getLongPressTimeout()
                val state = overlay.getCameraViewState()
                val recording = state is RecordingVideo || state is RecordingWithTimerVideo
                // A tap stops a running recording once its start animation has ended; a held press
                // stops the recording it started.
                if (recording && ((wasRecording && overlay.recordStartAnimationEnded) || (!wasRecording && held))) {
                    onStateChanged(false)
                }
                if (event.actionMasked == MotionEvent.ACTION_UP) {
                    view.performClick()
                }
            }
        }
        return true
    }
}
