package uiutils

import android.animation.Animator
import android.animation.AnimatorListenerAdapter
import android.animation.AnimatorSet
import android.animation.ObjectAnimator
import android.view.View

/**
 * The camera overlay's panel animations: a panel slides up into place to show and down by its
 * height to hide.
 */
object AnimationUtils {

    /** Slides the view back to its place from wherever its translation left it. */
    @JvmStatic
    fun showAnimator(view: View): Animator = ObjectAnimator.ofFloat(view, View.TRANSLATION_Y, 0f)

    /** Slides the view down by its own height. */
    @JvmStatic
    fun hideAnimator(view: View): Animator =
        ObjectAnimator.ofFloat(view, View.TRANSLATION_Y, view.height.toFloat())

    /**
     * Plays the animators together for [duration] ms. [onStart] runs as they start, [onEnd] when they
     * finish, and [onCancel] instead of [onEnd] when they are cancelled.
     */
    @JvmStatic
    fun animate(
        animators: Array<out Animator>,
        duration: Long,
        onStart: () -> Unit,
        onEnd: () -> Unit,
        onCancel: () -> Unit
    ) {
        val set = AnimatorSet()
        set.playTogether(*animators)
        set.duration = duration
        set.addListener(object : AnimatorListenerAdapter() {
            private var cancelled = false

            override fun onAnimationStart(animation: Animator) {
                onStart()
            }

            override fun onAnimationCancel(animation: Animator) {
                cancelled = true
                onCancel()
            }

            override fun onAnimationEnd(animation: Animator) {
                // A cancelled set also reports its end; only a finished one runs onEnd.
                if (!cancelled) {
                    onEnd()
                }
            }
        })
        set.start()
    }
}
