package app.editor9;

import app.effects7.Dimensions;

import com.circliva.circliva.R;

/**
 * The confirmation dialogs of the captions sheet, the effects board and AI clipping, as
 * AlertDialogHelper shows them: title, icon, message, and the positive and negative button texts.
 * Backgrounds and text styles stay the dialog's own (null).
 */
public enum CaptionsDialogType implements Dimensions {
    CREATE_NEW_CAPTIONS(R.string.captions_dialog_create_title, R.drawable.ic_v2_add_captions, R.string.captions_dialog_create_message, R.string.captions_dialog_create_positive, R.string.alert_reset_all_negative),
    DELETE_ALL_CAPTIONS(R.string.captions_dialog_delete_all_title, R.drawable.ic_bin, R.string.captions_dialog_delete_all_message, R.string.action_delete, R.string.alert_reset_all_negative),
    DISCARD_CAPTIONS(R.string.captions_dialog_discard_title, R.drawable.ic_captions_off, R.string.captions_dialog_discard_message, R.string.action_discard, R.string.alert_reset_all_negative),
    DISMISS_CAPTIONS_GENERATION(R.string.captions_dialog_dismiss_title, R.drawable.ic_captions_off, R.string.captions_dialog_dismiss_message, R.string.captions_dialog_dismiss_positive, R.string.captions_dialog_dismiss_negative),
    RESET_EFFECTS(R.string.effects_dialog_reset_title, R.drawable.ic_pe_reset, R.string.effects_dialog_reset_message, R.string.editor_action_reset, R.string.alert_reset_all_negative),
    TRY_AGAIN_AI_CLIPPING(R.string.ai_clipping_dialog_failed_title, R.drawable.ic_music_error_loading, R.string.ai_clipping_dialog_failed_message, R.string.action_try_again, R.string.alert_reset_all_negative);

    private final int titleRes;
    private final int iconRes;
    private final int messageRes;
    private final int positiveRes;
    private final int negativeRes;

    CaptionsDialogType(int titleRes, int iconRes, int messageRes, int positiveRes, int negativeRes) {
        this.titleRes = titleRes;
        this.iconRes = iconRes;
        this.messageRes = messageRes;
        this.positiveRes = positiveRes;
        this.negativeRes = negativeRes;
    }

    @Override
    public int getStrokeWidth() {
        return titleRes;
    }

    @Override
    public int getPaddingLeft() {
        return iconRes;
    }

    @Override
    public int getPaddingTop() {
        return messageRes;
    }

    @Override
    public int getDefaultHeight() {
        return positiveRes;
    }

    @Override
    public int getMinWidth() {
        return negativeRes;
    }

    @Override
    public Integer getDefaultWidth() {
        return null;
    }

    @Override
    public Integer getAlpha() {
        return null;
    }

    @Override
    public Integer getMinHeight() {
        return null;
    }

    @Override
    public Integer getMaxHeight() {
        return null;
    }

    @Override
    public Integer getMaxWidth() {
        return null;
    }

    @Override
    public Integer getCornerRadius() {
        return null;
    }
}
