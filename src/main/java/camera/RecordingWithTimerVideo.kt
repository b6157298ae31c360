/*
 * Camera state pairing a timer entry with a view-visibility state, neither defaulted.
 */
package camera

import app.camera.ar.TimerEntry

data class RecordingWithTimerVideo(
    val timerEntry: TimerEntry,
    val state: CameraViewVisibilityState
) : CameraState()
