package app.editor9

import app.effects7.AlertTexts
import app.effects7.Dimensions
import com.circliva.circliva.R

/**
 * The confirmation dialogs of the captions sheet, the effects board and AI clipping, as
 * AlertDialogHelper shows them: title, icon, message, and the positive and negative button texts.
 * Backgrounds and text styles stay the dialog's own (null).
 */
enum class CaptionsDialogType(texts: AlertTexts) : Dimensions by texts {
    CREATE_NEW_CAPTIONS(AlertTexts(R.string.captions_dialog_create_title, R.drawable.ic_v2_add_captions, R.string.captions_dialog_create_message, R.string.captions_dialog_create_positive, R.string.alert_reset_all_negative)),
    DELETE_ALL_CAPTIONS(AlertTexts(R.string.captions_dialog_delete_all_title, R.drawable.ic_bin, R.string.captions_dialog_delete_all_message, R.string.action_delete, R.string.alert_reset_all_negative)),
    DISCARD_CAPTIONS(AlertTexts(R.string.captions_dialog_discard_title, R.drawable.ic_captions_off, R.string.captions_dialog_discard_message, R.string.action_discard, R.string.alert_reset_all_negative)),
    DISMISS_CAPTIONS_GENERATION(AlertTexts(R.string.captions_dialog_dismiss_title, R.drawable.ic_captions_off, R.string.captions_dialog_dismiss_message, R.string.captions_dialog_dismiss_positive, R.string.captions_dialog_dismiss_negative)),
    RESET_EFFECTS(AlertTexts(R.string.effects_dialog_reset_title, R.drawable.ic_pe_reset, R.string.effects_dialog_reset_message, R.string.editor_action_reset, R.string.alert_reset_all_negative)),
    TRY_AGAIN_AI_CLIPPING(AlertTexts(R.string.ai_clipping_dialog_failed_title, R.drawable.ic_music_error_loading, R.string.ai_clipping_dialog_failed_message, R.string.action_try_again, R.string.alert_reset_all_negative))
}
