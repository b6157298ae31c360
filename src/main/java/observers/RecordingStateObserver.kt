package observers

import androidx.lifecycle.Observer
import app.camera.ar.TimerEntry
import camera.HandsFreeFragment

/**
 * Follows the camera's selected timer (CameraViewModel.timerEvent) on the hands-free screen: the
 * picker item whose tag is that TimerEntry is shown selected, every other one not. HandsFreeFragment
 * creates it with kind 6, the only kind that is created
 * or shown.
 */
class RecordingStateObserver(private val fragment: HandsFreeFragment, private val kind: Int) : Observer<TimerEntry> {
    override fun onChanged(value: TimerEntry) {
        fragment.binding.trimItemPickerView.setSelectedByTag(value)
    }
}
