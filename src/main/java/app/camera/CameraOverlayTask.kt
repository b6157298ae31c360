/*
 * Runs one camera-overlay UI step when invoked, chosen by the mode fixed at construction: mode 0
 * marks the record-start animation as ended, 1 moves capture forward, 2 hides the filter bar, and
 * any other mode hides the capture button. Only mode 1 reaches past the view, through its action
 * callback, to the camera fragment's view model and camera handler.
 */
package app.camera

import android.view.View
import androidx.lifecycle.Lifecycle
import overlayactions.OverlayActionsAdapter
import camera.CameraFragment
import camera.CaptureStage
import camera.MediaType
import com.fenriro.sdk.cameraui.ui.widget.CameraOverlayView

internal class CameraOverlayTask(private val overlayView: CameraOverlayView, private val mode: Int): () -> Unit {

    override fun invoke() {
        when (mode) {
            0 -> {
                overlayView.recordStartAnimationEnded = true
            }
            1 -> {
                // With no action callback the capture steps are skipped, but the PHOTO check below
                // still runs.
                val delegate = overlayView.getActionCallback()
                if (delegate != null) {
                    // The callback must be an OverlayActionsAdapter; any other type makes this
                    // cast throw.
                    val cameraPreview = (delegate as OverlayActionsAdapter).fragment
                    // RESUMED is the highest lifecycle state, so this passes only while the
                    // fragment is resumed.
                    if (cameraPreview.lifecycle.currentState >= Lifecycle.State.RESUMED) {
                        val cameraViewModel = cameraPreview.viewModel
                        cameraViewModel.captureState = CaptureStage.CAPTURE
                        cameraViewModel.cameraHolder.camera().getHandler()?.apply {
                            sendMessage(
                                obtainMessage(
                                    5
                                )
                            )
                        }
                    }
                }
                if (overlayView.getRecordMode() == MediaType.PHOTO){
                    overlayView.getMainBinding().controlsTitledImageView3Bg.visibility = View.GONE
                }
            }
            2 -> {
                overlayView.getMainBinding().controlsFilterBar.visibility = View.INVISIBLE
            }
            else -> {
                overlayView.getMainBinding().captureButton.visibility = View.INVISIBLE
            }
        }
    }
}
