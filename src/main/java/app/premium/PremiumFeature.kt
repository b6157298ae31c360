package app.premium

import app.effects7.AlertTexts
import app.effects7.Dimensions
import com.circliva.circliva.R

/**
 * The camera's notices about features that need more than the camera gives at that moment, as
 * AlertDialogHelper shows them: title, icon (none), message, and the positive and negative button
 * texts. They only inform: the action that raised one still goes ahead or stays as it is.
 * PIP_USE_HEADPHONES comes when a reaction is recorded without headphones, USE_MASK_TO_RECORD_VIDEO
 * when recording is asked for without the mask it needs, PREMIUM_AUDIO_QUALITY when the mic is
 * switched while a music track is set.
 */
enum class PremiumFeature(texts: AlertTexts) : Dimensions by texts {
    PIP_USE_HEADPHONES(AlertTexts(R.string.premium_pip_headphones_title, 0, R.string.premium_pip_headphones_message, R.string.action_ok, R.string.action_close)),
    USE_MASK_TO_RECORD_VIDEO(AlertTexts(R.string.premium_use_mask_title, 0, R.string.premium_use_mask_message, R.string.action_ok, R.string.action_close)),
    PREMIUM_AUDIO_QUALITY(AlertTexts(R.string.premium_audio_quality_title, 0, R.string.premium_audio_quality_message, R.string.action_ok, R.string.action_close))
}
