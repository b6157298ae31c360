package actions

import app.camera.OnActionCallback
import camera.HandsFreeFragment

/**
 * Moves the hands-free screen's timer label along with the timeline's pointer (kind 4, the one
 * the screen sets).
 */
class DurationActionCallback(private val fragment: HandsFreeFragment, private val kind: Int) : OnActionCallback {
    override fun onTimerPositionChange(durationMs: Long) {
        fragment.updateTimerPosition(durationMs)
    }
}
