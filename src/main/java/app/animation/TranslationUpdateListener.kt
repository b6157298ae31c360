package app.animation

import android.animation.ValueAnimator
import android.view.View

/**
 * Applies a float ValueAnimator's value to a view property chosen by kind. Kind 1, the one that
 * ViewAnimations.createTranslationAnimator creates (its values run from translationY to the target),
 * is translationY; no other kind is created.
 */
class TranslationUpdateListener(private val view: View, private val kind: Int) : ValueAnimator.AnimatorUpdateListener {

    override fun onAnimationUpdate(animation: ValueAnimator) {
        val value = animation.animatedValue as Float
        when (kind) {
            1 -> view.translationY = value
            else -> throw IllegalArgumentException("No animated property for kind $kind")
        }
    }
}
