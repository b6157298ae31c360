package animators

import android.animation.ValueAnimator
import app.ui.ViewAnimations

/**
 * Plays animators together, as the interaction views' appearance change does (EditorTask kinds 1 and 3): the
 * second half of ViewAnimations.playSequence's scale-down, with the given start, finish and running-state callbacks.
 */
object AnimatorRunner {

    /** All [animators] at once over [durationMs], accelerating, as ViewAnimations' animators do (mask 0x20). */
    @JvmStatic
    fun playTogether(
        animators: Array<ValueAnimator>,
        durationMs: Long,
        onStart: () -> Unit,
        onFinish: () -> Unit,
        onToggle: (Boolean) -> Unit,
    ) = ViewAnimations.playSequence(animators, durationMs, onStart, onFinish, onToggle, null, 0x20)
}
