package pickers

import android.view.View
import app.camera.ViewCallback
import app.camera.ar.TimerEntry
import camera.HandsFreeFragment

/**
 * Hears the hands-free timer picker: the picked item's tag is its TimerEntry, which becomes the
 * camera's selected timer.
 */
class TimerSelectionCallback(private val fragment: HandsFreeFragment) : ViewCallback {
    override fun accept2(view: View) {
        fragment.viewModel.timerEvent.value = view.tag as TimerEntry
    }
}
