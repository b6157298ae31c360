/*
 * The fade caption action, built with the three-value constructor, so it gets mode 3 and enabled
 * true.
 */
package app.editor.ui;

import androidx.annotation.ColorRes;
import androidx.annotation.StringRes;

public final class CaptionFadeAction extends CaptionAction {
    public CaptionFadeAction(@StringRes final int titleRes, @StringRes final int textRes, @ColorRes final int colorRes) {
        super(titleRes, textRes, colorRes);
    }
}
