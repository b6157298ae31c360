/*
 * A caption action built with white color, mode 7 and enabled true.
 */
package app.editor.ui;

import androidx.annotation.StringRes;

public final class CaptionPlaceholderAction extends CaptionAction {
    public CaptionPlaceholderAction(@StringRes final int titleRes, @StringRes final int textRes) {
        super(titleRes, textRes);
    }
}
