/*
 * Holds zero-argument producers for the interaction fragment, picked by index. Index 0 reads the
 * fragment arguments and the session, and 4, 5 and 8 compute styling or layout values. Indexes 5
 * and 6 build adapters wired to InteractionCallbacks, and 1 performs a close guarded by
 * owner.isBackPressed.
 */
package app.interaction

import android.os.ParcelUuid
import com.fenriro.sdk.veui.ui.widget.InterestView
import com.fenriro.sdk.veui.ui.widget.PollView
import com.fenriro.sdk.veui.ui.widget.QuestionView
import com.fenriro.sdk.veui.ui.widget.QuizView
import com.circliva.circliva.R
import app.editor3.EffectFileFilter
import app.editor3.InterestAdapter
import effects3.InteractionEffect
import model.BackgroundPalette

class InteractionLazyInitializer(
    private val owner: InteractionOnVideoFragment,
    private val index: Int
) : () -> Any? {

    override fun invoke(): Any? {
        return when (index) {
            0 -> {
                // Looks up the effect whose UUID came in the fragment arguments. A missing
                // argument, no matching effect, or an effect that is not an InteractionEffect all
                // yield null.
                owner.requireArguments().getParcelable<ParcelUuid>("EXTRA_EFFECT_UUID")
                    ?.let { owner.sessionViewModel.value.findObjectEffect(it) } as? InteractionEffect
            }
            1 -> {
                if (!owner.isBackPressed) {
                    owner.isBackPressed = true
                    owner.interactionOnVideoCallback.detach()
                    // Posting defers the done-button click to a later pass of the main loop, so it
                    // runs after detach has returned.
                    owner.binding.rootView.post {
                        owner.binding.doneButton.performClick()
                    }
                }
                Unit
            }
            2 -> {
                owner.interactionOnVideoCallback.let { it is QuizView || it is QuestionView }
            }
            3 -> {
                owner.interactionOnVideoCallback is InterestView
            }
            4 -> {
                // Reads pollsLazy only to force it to initialize; the value is thrown away.
                owner.pollsLazy.value
                // Builds one appearance per BackgroundPalette entry, in enum order. COMMON gets a
                // solid white background with black text, and every other entry gets a gradient
                // from its start colour to its end colour with white text.
                BackgroundPalette.values()
                    .map { bg ->
                        when (bg) {
                            BackgroundPalette.COMMON -> {
                                InteractionOnVideoAppearanceParams(
                                    bgType = Solid(R.color.white),
                                    hintTextColor = R.color.interaction_on_video_hint_for_white,
                                    textColor = R.color.black,
                                    answerBgColor = R.color.interaction_on_video_answer_bg_for_white
                                )
                            }
                            else -> {
                                InteractionOnVideoAppearanceParams(
                                    bgType = Gradient(bg.startColor, bg.endColor),
                                    hintTextColor = R.color.interaction_on_video_hint_for_any,
                                    textColor = R.color.white,
                                    answerBgColor = R.color.interaction_on_video_answer_bg_for_any
                                )
                            }
                        }
                    }
            }
            5 -> {
                // Gives the columns per page: the usable width divided by one item plus its two
                // margins. For example, 1080 px width, 16 px padding, 8 px margin and a 48 px item
                // give (1080-32)/(16+48) = 16, using integer division.
                val size =
                    (owner.resources.displayMetrics.widthPixels - 2 * owner.resources.getDimensionPixelSize(
                        R.dimen.editor_text_viewpager_horizontal_padding
                    )) /
                            (2 * owner.resources.getDimensionPixelSize(R.dimen.editor_text_color_min_item_margin) +
                                    owner.resources.getDimensionPixelSize(R.dimen.editor_text_color_item_size))
                PagedItems(size, owner.colors.value).apply { onItemClick = InteractionCallbacks(owner, 0) }
            }
            6 -> {
                InterestAdapter(EffectFileFilter.PRESET_TWO).apply {
                    onItemClick = InteractionCallbacks(owner, 2)
                }
            }
            7 -> {
                listOf(owner.binding.drawablePager, owner.binding.interestRecyclerView)
            }
            else -> {
                // Returns 1.0 when an existing interaction is being edited or the view is a poll,
                // and 0.5 for a new interaction that is not a poll.
                if (owner.interactionState == null) {
                    if (owner.interactionOnVideoCallback is PollView) {
                        1.0f
                    } else {
                        0.5f
                    }
                } else {
                    1.0f
                }
            }
        }
    }

}
