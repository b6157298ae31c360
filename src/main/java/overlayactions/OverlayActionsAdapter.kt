package overlayactions

import app.camera.TimeLineController
import camera.CameraFragment

/**
 * The camera screen's action callback for its overlay: the overlay and its listeners reach the
 * camera screen through [fragment].
 */
class OverlayActionsAdapter(@JvmField val fragment: CameraFragment) : TimeLineController {
    /** The view model knows whether the timer countdown runs. */
    override fun setSaveEnabled(enabled: Boolean) {
        fragment.viewModel.isTimerRunning = enabled
    }
}
