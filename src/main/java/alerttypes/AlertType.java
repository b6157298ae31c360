package alerttypes;

import app.effects7.Dimensions;

import com.circliva.circliva.R;

/**
 * The alerts of the camera and of video import, as AlertDialogHelper shows them: title, icon,
 * message, and the positive and negative button texts. Backgrounds and text styles stay the
 * dialog's own (null).
 */
public enum AlertType implements Dimensions {
    DELETE_LAST_VIDEO(R.string.alert_delete_last_video_title, R.drawable.ic_bin, R.string.alert_delete_last_video_message, R.string.action_delete, R.string.alert_reset_all_negative),
    IMPORT_FAILED(R.string.alert_import_failed_title, R.drawable.ic_music_error_loading, R.string.alert_import_failed_message, R.string.action_try_again, R.string.alert_reset_all_negative);

    private final int titleRes;
    private final int iconRes;
    private final int messageRes;
    private final int positiveRes;
    private final int negativeRes;

    AlertType(int titleRes, int iconRes, int messageRes, int positiveRes, int negativeRes) {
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
