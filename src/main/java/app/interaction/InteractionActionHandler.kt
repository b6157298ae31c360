/*
 * Works as a function object that branches on its index. Index 0 takes a View and attaches the
 * interaction callback, handing it a lazy closer and a handler of index 1. Any other index takes a
 * message string: it shows the message as a toast and shakes the view container with a short
 * rotation animation.
 */
package app.interaction

import android.animation.ObjectAnimator
import android.view.View
import android.view.animation.DecelerateInterpolator
import com.circliva.circliva.R
import app.ui.binding2.EditorInteractionBinding
import app.ui.AppUi

class InteractionActionHandler(private val index:Int, private val owner: InteractionOnVideoFragment
,private val viewBinding: EditorInteractionBinding) : (Any?)->Any? {

    override fun invoke(arg1:Any?): Any? {
        return when (index) {
            0 -> {
                (arg1 as View).let {
                    owner.interactionOnVideoCallback.attach(
                        InteractionLazyInitializer(owner, 1),
                        InteractionActionHandler(1, owner, viewBinding)
                    )
                }
                Unit
            }
            else ->{
                (arg1 as String).let {
                    owner.context?.let { context ->
                        AppUi.showToast(viewBinding.interestRecyclerView.height, context, it)
                    }
                    // The keyframes 0, -10, 10 and 0 degrees swing the container once each way and
                    // bring it back upright, so it ends where it started.
                    val anim = ObjectAnimator.ofFloat(
                        owner.binding.viewContainer,
                        View.ROTATION,
                        0f,
                        -10f,
                        10f,
                        0f
                    )
                    anim.interpolator = DecelerateInterpolator()
                    // The shake length comes from a resource integer, so it can be changed without
                    // touching this code.
                    anim.duration = owner.resources.getInteger(R.integer.interaction_invalid_animation_duration)
                        .toLong()
                    anim.start()
                }
            }
        }
    }
    }
