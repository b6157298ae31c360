package app.editor9

import com.circliva.circliva.R

/**
 * The kinds of interaction that can be put on a video, in the order of the interactions sheet;
 * attrResId is the theme attribute of the kind's icon.
 */
enum class ModelItem(@JvmField val attrResId: Int) {
    QUESTION(R.attr.interactionQuestionIcon),
    QUIZ(R.attr.interactionQuizIcon),
    INTEREST(R.attr.interactionInterestIcon),
    POLL(R.attr.interactionPollIcon),
}
