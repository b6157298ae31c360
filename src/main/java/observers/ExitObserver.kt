package observers

import androidx.lifecycle.Observer
import app.stories.ConsumableValue
import camera.CameraFragment

/**
 * Takes the camera's close signal (CameraViewModel.closeEvent, posted once the recordings are
 * cleared) to the camera screen. With [exit], the screen's back handling was turned off before the
 * release (the back press with no records, the reset dialog's cancel), so the back press goes on to
 * the activity and the screen closes; without it (the reset itself) the screen stays.
 */
class ExitObserver(private val fragment: CameraFragment, private val exit: Boolean) : Observer<Any> {
    override fun onChanged(value: Any) {
        val event = value as? ConsumableValue<*> ?: return
        if (event.consume() != null && exit) {
            fragment.requireActivity().onBackPressedDispatcher.onBackPressed()
        }
    }
}
