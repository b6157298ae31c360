/*
 * Drives a capture button's look from camera state. handleVideoState and handlePhotoState map each
 * incoming state either to an inner-view toggle or to a drawable played on buttonView. Control
 * goes back to the camera through the onTakePhoto, onStartRecording and onStopRecording callbacks
 * handed to that animation. Every branch goes through buttonView?, so while no view is attached
 * nothing changes and no callback fires.
 */
package app.capture

import android.support.v4.media.session.b_2
import app.camera.ar.AltMode
import app.camera.ar.CameraOption
import app.camera.ar.DefaultMode
import app.camera.ar.ModeOption
import app.camera.ar.RecordStart
import app.decoder.EditorUtils
import animation.AnimatedImageFrameLayout
import com.circliva.circliva.R

class CaptureButtonController : CameraOption {

    var buttonView: AnimatedImageFrameLayout? = null

    /**
     * Invoked only from the second animation callback of standardOption and tertiaryOption.
     */
    @JvmField
    var onTakePhoto: (() -> Unit)? = null
    /**
     * Invoked only from RecordStart's second animation callback, so it is never called when
     * availableDurationMs is 0 or less.
     */
    @JvmField
    var onStartRecording: (() -> Unit)? = null
    @JvmField
    var onStateChanged: ((Boolean) -> Unit)? = null

    /** Run at the video stop animation's end (ProxyRunnable's stop kind); DependencyFactory's default controller sets it. */
    @JvmField
    var onStopRecording: (() -> Unit)? = null

    /**
     * DefaultMode only switches the inner view on with no animation; RecordStart and AltMode swap
     * the drawable and play it.
     */
    fun handleVideoState(state: b_2) {
        when (state) {
            is DefaultMode -> {
                buttonView?.setInnerViewState(true)
            }

            is RecordStart -> {
                // A RecordStart with no positive duration leaves the button unchanged and skips
                // onStartRecording; for example, 0 returns here and 1 goes on to the animation.
                if (state.availableDurationMs <= 0) return

                buttonView?.apply {
                    imageView.setImageResource(R.drawable.anim_rec_btn_video_recording_start)
                    // Only the second callback does anything; the first is an empty lambda.
                    AnimatedImageFrameLayout.startAnimation(
                        imageView,
                        { },
                        { onStartRecording?.invoke() }
                    )
                }
            }

            is AltMode -> {
                buttonView?.apply {
                    // Wrapped once and passed as both playAnimation callbacks, so either one
                    // triggers onStopRecording.
                    val onStopAnimation: () -> Unit = { onStopRecording?.invoke() }
                    imageView.setImageResource(R.drawable.anim_rec_btn_video_recording_stop)
                    AnimatedImageFrameLayout.startAnimation(
                        imageView,
                        { onStopAnimation() },
                        { onStopAnimation() }
                    )
                }
            }
        }
    }

    /**
     * standardOption and tertiaryOption take a photo after their animation, secondaryOption and
     * quinaryOption only animate, and quaternaryOption turns the inner view off.
     */
    fun handlePhotoState(state: ModeOption) {
        when (state) {
            ModeOption.standardOption -> {
                buttonView?.apply {
                    imageView.setImageResource(R.drawable.anim_rec_btn_photo_capturing)
                    AnimatedImageFrameLayout.startAnimation(
                        imageView,
                        { },
                        { onTakePhoto?.invoke() }
                    )
                }
            }

            // Both callbacks are empty, so this branch never takes a photo.
            ModeOption.secondaryOption -> {
                buttonView?.apply {
                    imageView.setImageResource(R.drawable.anim_rec_btn_photo_capturing_start)
                    AnimatedImageFrameLayout.startAnimation(
                        imageView,
                        { },
                        { }
                    )
                }
            }

            // Uses the same drawable as quinaryOption; the only difference is that this branch
            // calls onTakePhoto.
            ModeOption.tertiaryOption -> {
                buttonView?.apply {
                    imageView.setImageResource(R.drawable.anim_rec_btn_photo_capturing_stop)
                    AnimatedImageFrameLayout.startAnimation(
                        imageView,
                        { },
                        { onTakePhoto?.invoke() }
                    )
                }
            }

            // The counterpart of DefaultMode in handleVideoState, passing false instead of true,
            // with no animation.
            ModeOption.quaternaryOption -> {
                buttonView?.setInnerViewState(false)
            }

            // Plays the same stop drawable as tertiaryOption but takes no photo when it ends.
            ModeOption.quinaryOption -> {
                buttonView?.apply {
                    imageView.setImageResource(R.drawable.anim_rec_btn_photo_capturing_stop)
                    AnimatedImageFrameLayout.startAnimation(
                        imageView,
                        { },
                        { }
                    )
                }
            }
        }
    }
}
