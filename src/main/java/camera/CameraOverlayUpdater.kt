/*
 * Works as a one-argument function that pushes one camera value onto the camera overlay, with the
 * kind of value chosen by the action code given at construction. Codes 0 to 9 cover render fps,
 * mask and color-effect flags, facing, recording speed, flashlight, mic mute, camera fps, info
 * text and an iso/frame-time pair; any other code takes the recording flag. Facing updates (code
 * 3) set flipEnabled and flashlightActivated, which flashlight updates (code 5) read, so after a
 * facing update flashlight changes apply only if it chose the back camera. Each value is cast
 * unchecked to its code's type.
 */
package camera

import android.animation.ValueAnimator
import android.graphics.Color
import android.util.Log
import android.view.animation.LinearInterpolator
import overlayactions.OverlayActionsAdapter
import app.stories.RecordingSpeed
import com.circliva.circliva.R
import app.ui.binding.CameraScreenBinding

class CameraOverlayUpdater(private val binding: CameraScreenBinding, private val action: Int) : (Any?) -> Unit {

    override fun invoke(value: Any?) {
        when (action) {
            0 -> {
                val fps = value as Int
                Log.d(TAG, "Camera render fps = $fps")
                binding.cameraOverlay.setRenderFps(fps)
            }

            1 -> binding.cameraOverlay.setMaskEnabled(value as Boolean)

            2 -> binding.cameraOverlay.setColorEffectApplied(value as Boolean)

            3 -> {
                val facingState = value as FacingState
                val overlay = binding.cameraOverlay
                val side = facingState.facing
                val animated = facingState.fromUser
                // flipEnabled is true exactly when the camera faces back, and it picks the flip
                // icon and description below.
                overlay.flipEnabled = side == CameraFacingSide.BACK
                // initialFacingBack is written only while null, so it keeps the side from the first
                // facing update. Later flips rotate relative to it.
                if (overlay.initialFacingBack == null) {
                    overlay.initialFacingBack = side == CameraFacingSide.BACK
                }
                overlay.flashlightActivated = overlay.flipEnabled
                overlay.updateFlashlightView()
                // The flip rotates only when animationsEnabled is set and the state asks for animation.
                // Otherwise only the icon and description change.
                if (overlay.animationsEnabled && animated) {
                    // The animator is null when there is no flip view or image view, and then no
                    // rotation runs.
                    val animator = overlay.getFlipView()?.getImageView()?.animate()
                    if (animator != null) {
                        // Rotation depends on the side the camera started with
                        val startedOnBack = overlay.initialFacingBack ?: false
                        when (side) {
                            CameraFacingSide.FRONT -> {
                                // Worked cases: started on back, then front gives -180 and back
                                // again gives 0; started on front, then front gives 0 and back
                                // gives -180, each over 300 ms.
                                animator.rotation(if (startedOnBack) -180.0F else 0.0F)
                                animator.setDuration(300L)
                            }

                            CameraFacingSide.BACK -> {
                                animator.rotation(if (startedOnBack) 0.0F else -180.0F)
                                animator.setDuration(300L)
                            }

                            else -> Unit
                        }
                    }
                }
                // The description and icon are set on every facing update, whether or not it is
                // animated.
                overlay.getFlipView()?.contentDescription = overlay.context.getString(
                    if (overlay.flipEnabled) R.string.camera_mode_back else R.string.camera_mode_front
                )
                // flipIcons holds the front icon at 0 and the back icon at 1.
                overlay.getFlipView()?.setImageResource(overlay.flipIcons[if (overlay.flipEnabled) 1 else 0])
            }

            4 -> binding.cameraOverlay.setRecordingSpeedIcon(value as RecordingSpeed)

            5 -> {
                val enabled = value as Boolean
                val overlay = binding.cameraOverlay
                // isFlashlightOn changes only while flashlightActivated is set, which copies flipEnabled
                // from the last facing update.
                if (overlay.flashlightActivated) {
                    // The flashlight view is redrawn only when isFlashlightOn actually changes
                    // here.
                    overlay.isFlashlightOn = enabled
                    overlay.updateFlashlightView()
                }
            }

            6 -> binding.cameraOverlay.setMuteMicEnabled(value as Boolean)

            7 -> {
                val fps = value as Int
                Log.d(TAG, "Camera frames fps = $fps")
                binding.cameraOverlay.setCameraFps(fps)
            }

            8 -> binding.cameraOverlay.setCameraInfoText(value as String)

            9 -> {
                val pair = value as Pair<*, *>
                Log.d(TAG, "Camera iso = " + pair.first + " time = " + pair.second)
                // Both halves are read as Number, so Int or Long values are accepted.
                val iso = (pair.first as Number).toInt()
                // The threshold 1000L / 30 is integer division, giving 33: a time of 33 ms shows
                // magenta and 32 ms shows yellow.
                val time = (pair.second as Number).toInt()
                val debugText = binding.cameraOverlay.getMainBinding().controlsQuickAction2Label
                debugText.text = "Iso=$iso  ${time}ms"
                // Frame times slower than 30 fps are highlighted
                debugText.setTextColor(if (time >= 1000L / 30) Color.MAGENTA else Color.YELLOW)
            }

            else -> {
                // A false flag only logs; nothing on the timeline changes.
                val recording = value as Boolean
                Log.d(TAG, "recordingChanged STARTED: $recording")
                if (recording) {
                    val overlay = binding.cameraOverlay
                    val timeLineRecorder = overlay.getMainBinding().timeLineRecorder
                    val actionCallback = overlay.getActionCallback()
                    // Remaining time is max minus recorded, e.g. 60000 - 15000 = 45000. Without an action
                    // callback it is 0 and no entry is added.
                    val duration = if (actionCallback != null) {
                        // The action callback must be an OverlayActionsAdapter, or this cast
                        // throws.
                        val viewModel = (actionCallback as OverlayActionsAdapter).fragment.viewModel
                        viewModel.maxDuration() - viewModel.timeline.getTotalDurationMs()
                    } else {
                        0L
                    }
                    if (duration > 0L) {
                        // A split goes in only between entries, so the first recording gets none.
                        if (timeLineRecorder.hasEntries()) {
                            timeLineRecorder.addSplit()
                        }
                        val timeLineEntry = timeLineRecorder.createEntry()
                        timeLineRecorder.addView(timeLineEntry)

                        // The animator's duration in ms equals its end value, so under the linear
                        // interpolator the shown duration tracks elapsed ms: 45000 over 45000 ms.
                        val animator = ValueAnimator.ofInt(0, duration.toInt())
                        animator.duration = duration
                        animator.interpolator = LinearInterpolator()
                        animator.addUpdateListener { animation ->
                            timeLineEntry.setDuration((animation.animatedValue as Int).toLong())
                        }
                        // The animator is stored on the entry and is not started in this method.
                        timeLineEntry.animator = animator
                        timeLineEntry.recording = true
                    }
                }
            }
        }
    }

    companion object {
        private const val TAG = "CameraFragment"
    }
}
