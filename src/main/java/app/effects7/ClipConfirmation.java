package app.effects7;

import com.circliva.circliva.R;

/**
 * The confirmation asked before leaving the editor with an edited clip, as AlertDialogHelper shows
 * it: UPDATE when the draft being edited already exists, SAVE for a new one. Backgrounds and text
 * styles stay the dialog's own (null).
 */
public enum ClipConfirmation implements Dimensions {
    UPDATE(R.string.clip_dialog_update_title, R.drawable.ic_editor_thumb, R.string.clip_dialog_update_message, R.string.clip_dialog_update_positive, R.string.clip_dialog_dont_save),
    SAVE(R.string.clip_dialog_save_title, R.drawable.ic_editor_thumb, R.string.clip_dialog_save_message, R.string.editor_update_draft, R.string.clip_dialog_dont_save);

    private final int titleRes;
    private final int iconRes;
    private final int messageRes;
    private final int positiveRes;
    private final int negativeRes;

    ClipConfirmation(int titleRes, int iconRes, int messageRes, int positiveRes, int negativeRes) {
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
