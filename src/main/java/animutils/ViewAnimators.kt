package animutils

import android.animation.ObjectAnimator
import android.animation.PropertyValuesHolder
import android.view.View
import android.view.animation.AccelerateInterpolator

/**
 * View animators that app.ui.ViewAnimations doesn't build, with its 250 ms and accelerating interpolator.
 */
object ViewAnimators {

    /** Scales the view on both axes from its current scale to scale (1 is its own size). */
    @JvmStatic
    fun animateScale(view: View, scale: Float): ObjectAnimator {
        val animator = ObjectAnimator.ofPropertyValuesHolder(
            view,
            PropertyValuesHolder.ofFloat(View.SCALE_X, scale),
            PropertyValuesHolder.ofFloat(View.SCALE_Y, scale),
        )
        animator.duration = 250L
        animator.interpolator = AccelerateInterpolator()
        return animator
    }
}
