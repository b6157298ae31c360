package anim

import android.animation.Animator
import android.animation.AnimatorListenerAdapter
import android.view.View
import app.capture.CameraExposureView

/**
 * Listens to an animation of [owner]; [kind] tells whose. Kind 7 is the camera's exposure marker
 * (SwitchedThunk0 kind 24 builds its animation, which ends faded out): once the animation ends the
 * marker is hidden again, as CameraExposureView creates it (invisible, keeping its size), with its
 * alpha back at 1 for the next tap.
 */
class SwitchedAnimatorListener(private val owner: Any, private val kind: Int) : AnimatorListenerAdapter() {

    override fun onAnimationEnd(animation: Animator) {
        when (kind) {
            7 -> {
                val marker = (owner as CameraExposureView).view ?: return
                marker.visibility = View.INVISIBLE
                marker.alpha = 1f
            }
        }
    }
}
