/*
 * Camera state holding a timer entry and the view visibility state.
 */
package camera

import app.camera.ar.TimerEntry

internal data class CapturingWithTimerPhoto(val timerEntry: TimerEntry, val state: CameraViewVisibilityState) :
    CameraState()
