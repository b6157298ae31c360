/*
 * The add caption action: passes all five values to CaptionAction unchanged and only sets its
 * printed name, CaptionAction.Add.
 */
package app.editor.ui;

import androidx.annotation.ColorRes;
import androidx.annotation.StringRes;

public final class CaptionAddAction extends CaptionAction {
    public CaptionAddAction(@StringRes final int titleRes, @StringRes final int textRes, @ColorRes final int colorRes, final int mode, final boolean enabled) {
        super(titleRes, textRes, colorRes, mode, enabled);
    }

    @Override
    public final String toString() {
        return "CaptionAction.Add";
    }
}
