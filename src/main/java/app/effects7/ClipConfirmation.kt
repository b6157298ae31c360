package app.effects7

import com.circliva.circliva.R

/**
 * The confirmation asked before leaving the editor with an edited clip, as AlertDialogHelper shows
 * it: UPDATE when the draft being edited already exists, SAVE for a new one. Backgrounds and text
 * styles stay the dialog's own (null).
 */
enum class ClipConfirmation(texts: AlertTexts) : Dimensions by texts {
    UPDATE(AlertTexts(R.string.clip_dialog_update_title, R.drawable.ic_editor_thumb, R.string.clip_dialog_update_message, R.string.clip_dialog_update_positive, R.string.clip_dialog_dont_save)),
    SAVE(AlertTexts(R.string.clip_dialog_save_title, R.drawable.ic_editor_thumb, R.string.clip_dialog_save_message, R.string.editor_update_draft, R.string.clip_dialog_dont_save))
}
