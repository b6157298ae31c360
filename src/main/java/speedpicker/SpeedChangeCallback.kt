package speedpicker

import android.view.View
import app.camera.ViewCallback
import app.stories.RecordingSpeed
import com.fenriro.sdk.cameraui.ui.widget.CameraOverlayView
import overlayactions.OverlayActionsAdapter

/**
 * Hears the overlay's speed picker: the picked item's tag is its RecordingSpeed, which becomes the
 * camera's recording speed. Without an action callback the pick changes only the picker.
 */
class SpeedChangeCallback(private val overlay: CameraOverlayView) : ViewCallback {
    override fun accept2(view: View) {
        val callback = overlay.getActionCallback() as OverlayActionsAdapter? ?: return
        callback.fragment.viewModel.speedLiveData.value = view.tag as RecordingSpeed
    }
}
