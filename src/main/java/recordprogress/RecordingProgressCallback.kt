package recordprogress

import app.capture.CaptureButtonController
import camera.CameraViewVisibilityState
import camera.CapturingPhoto
import camera.MediaType
import camera.ModeNone
import camera.RecordingVideo
import com.fenriro.sdk.cameraui.ui.widget.CameraOverlayView
import overlayactions.OverlayActionsAdapter

/**
 * The record button's state callback (CaptureButtonController.onStateChanged): true asks the camera
 * screen to record, or in photo mode to take a photo; false ends the recording. [kind] numbers the
 * overlay's callbacks; the overlay makes only this one.
 */
class RecordingProgressCallback(
    private val kind: Int,
    private val controller: CaptureButtonController,
    private val overlay: CameraOverlayView
) : (Boolean) -> Unit {

    override fun invoke(record: Boolean) {
        val callback = overlay.getActionCallback() ?: return
        val fragment = (callback as OverlayActionsAdapter).fragment
        val viewModel = fragment.viewModel
        // The story mode takes pictures too, as the timer's start treats it (DeferredAction kind 3).
        val photo = overlay.getRecordMode() == MediaType.PHOTO || overlay.getRecordMode() == MediaType.STORY
        if (!record) {
            viewModel.stopRecording()
            viewModel.showDefaultState()
        } else if (!viewModel.canStartRecording() || (!photo && !fragment.canStartRecording())) {
            // A refused start puts the button back in its idle look: the video icon, or the photo one.
            controller.buttonView?.setInnerViewState(!photo)
        } else if (photo) {
            viewModel.handleState(CapturingPhoto(CameraViewVisibilityState()))
        } else if (viewModel.hasSpaceForRecording()) {
            // As the timer's start (DeferredAction): with room for a segment the recorder is pending, then records.
            viewModel.recorderState = ModeNone.INSTANCE
            viewModel.handleState(RecordingVideo())
        } else {
            controller.buttonView?.setInnerViewState(true)
        }
    }
}
