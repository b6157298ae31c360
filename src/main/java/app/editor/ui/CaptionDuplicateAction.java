/*
 * The duplicate caption action: a CaptionAction built from all five values, keeping the base
 * isLocked, which returns enabled.
 */
package app.editor.ui;

import androidx.annotation.ColorRes;
import androidx.annotation.StringRes;

public final class CaptionDuplicateAction extends CaptionAction {
    public CaptionDuplicateAction(@StringRes final int titleRes, @StringRes final int textRes, @ColorRes final int colorRes, final int mode, final boolean enabled) {
        super(titleRes, textRes, colorRes, mode, enabled);
    }
}
