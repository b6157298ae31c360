/*
 * Works as a one-argument function that feeds a value into the camera screen, picking how to
 * handle it by the action code fixed at construction. Code 0 takes a Long duration, code 1 takes a
 * CameraState, and any other code takes an Int recording progress. Each cast is unchecked, so a
 * null value or one of the wrong type throws at the cast.
 */
package camera

import android.view.View
import app.camera.TimeLineMode
import app.ui.binding.CameraScreenBinding

class CameraFragmentUpdater(
    private val action: Int,
    private val binding: CameraScreenBinding,
    private val fragment: CameraFragment
) : (Any?) -> Unit {

    /**
     * The two-argument form fixes the action to 0, the duration handler.
     */
    constructor(binding: CameraScreenBinding, fragment: CameraFragment) : this(0, binding, fragment)

    override fun invoke(value: Any?) {
        when (action) {
            0 -> {
                val duration = value as Long
                binding.cameraOverlay.setVideoDurationIntervalText(
                    app.gallery3.DurationFormatter.formatDuration(fragment.videoTimeIntervalFormatter, duration)
                )
                // Rebuilds the timeline mode from the view model's max duration and pushes it to
                // the overlay, then resets the remaining time from a progress of 0.
                fragment.timeLineMode = TimeLineMode(fragment.viewModel.maxDuration())
                fragment.binding.cameraOverlay.setTimeLineMode(fragment.timeLineMode)
                fragment.updateRemainingTime(0L)
            }

            1 -> {
                val state = value as CameraState
                val isColorEffects = state is ToggleColorEffects
                // The weatherman PiP stays enabled except under color effects and both beauty states.
                val notInWMMode = !isColorEffects && state !is ApplyBeauty && state !is ApplyWeathermanBeauty
                fragment.binding.zoomPocWeathermanPip.isEnabled = notInWMMode
                if (isColorEffects) {
                    fragment.setCameraViewState(1000, state)
                    fragment.setExposureLocked(false)
                } else if (state is ToggleMasks) {
                    fragment.setCameraViewState(1001, state)
                    // Masks are the only state that locks exposure; every other state unlocks it.
                    fragment.setExposureLocked(true)
                } else if (state is Normal) {
                    binding.waitDialog.visibility = View.GONE
                    fragment.setExposureLocked(false)
                    binding.cameraOverlay.setCameraViewState(state)
                } else {
                    fragment.setExposureLocked(false)
                    binding.cameraOverlay.setCameraViewState(state)
                }
            }

            else -> {
                val progress = value as Int
                // The mic is clickable only before anything is recorded: a progress of 0 with a
                // timeline total of 0 enables it, while a progress of 0 with a total of 5000 ms
                // disables it.
                fragment.setMicClickable(
                    progress == 0 && fragment.viewModel.timeline.getTotalDurationMs().toInt() == 0
                )
                fragment.updateRemainingTime(progress.toLong())
                binding.cameraOverlay.setVideoRecordingProgress(progress)
            }
        }
    }
}
