/*
 * Holds single-argument callbacks for the interaction fragment, chosen by index. Index 0 forwards
 * appearance params, 1 plays the hide animation once, 2 forwards a picked interest, and 3 fills
 * the interest list or reports an error. Index 4 applies a bottom margin, and any other index
 * stores the latest window insets. Index 4 and the default share owner.lastWindowInsets: the
 * default writes it and 4 reads it.
 */
package app.interaction

import android.animation.ValueAnimator
import android.view.WindowInsets
import com.google.android.gms.internal.play_billing.AppHelpers
import app.crypto.legacy.ErrorReporter2
import app.editor9.Interest
import app.editor9.InterestData
import app.ui.ViewAnimations
import app.util3.AppUtils

class InteractionCallbacks(
    private val owner: InteractionOnVideoFragment,
    private val index: Int
) : (Any?) -> Any? {

    override fun invoke(a1: Any?): Any? {
        return when (index) {
            0 -> {
                owner.interactionOnVideoCallback.setAppearanceParams(a1 as InteractionOnVideoAppearanceParams)
                Unit
            }

            1 -> {
                // isBackPressed stops a second tap from restarting the hide sequence.
                // InteractionLazyInitializer index 1 sets the same flag, so whichever close path
                // runs first wins.
                if (!owner.isBackPressed) {
                    owner.isBackPressed = true
                    val binding = owner.binding
                    // Scale-to-zero and fade-out of the container are joined with the owner's
                    // extra hide animators, with 250 ms passed as the duration.
                    // InteractionViewUpdater index 0 is passed as the end action.
                    ViewAnimations.playSequence(
                        arrayOf<ValueAnimator>(
                            AppUtils.createScaleAnimator(binding.viewContainer, 0f),
                            ViewAnimations.animateAlphaRange(binding.viewContainer, 1f, 0f)
                        ) + owner.buildHideAnimators(),
                        250L,
                        null,
                        InteractionViewUpdater(0, owner, binding),
                        null, null, 0x30
                    )
                }
                Unit
            }

            2 -> {
                owner.interactionOnVideoCallback.setParams(Interest(a1 as InterestData))
                Unit
            }

            3 -> a1.let {
                when (it) {
                    is InterestsSuccess -> {
                        owner.interestsAdapter.submitList(it.interests)
                        Unit
                    }
                    else -> {
                        // Any result other than InterestsSuccess, null included, is reported, and
                        // the callback returns null instead of Unit.
                        ErrorReporter2.reportError()
                        null
                    }
                }
            }

            4 -> {
                // Before any insets have been recorded, the margin is applied through AppHelpers.doOnApplyWindowInsets on
                // the view; after that, it is applied directly.
                if (owner.lastWindowInsets == null) {
                    (a1 as Int).let { margin ->
                        AppHelpers.doOnApplyWindowInsets(owner.requireView()) {
                            owner.applyBottomMargin(margin)
                        }
                    }
                } else {
                    (a1 as Int).let { owner.applyBottomMargin(it) }
                }
                Unit
            }

            else -> {
                owner.lastWindowInsets = (a1 as WindowInsets)
                Unit
            }
        }
    }
}
