/*
 * The reorder caption action; its lock comes from its own locked field, false until set, and
 * ignores enabled.
 */
package app.editor.ui;

import androidx.annotation.ColorRes;
import androidx.annotation.StringRes;

public final class CaptionReorderAction extends CaptionAction {
    public boolean locked;

    public CaptionReorderAction(@StringRes final int titleRes, @StringRes final int textRes, @ColorRes final int colorRes, final int mode, final boolean enabled) {
        super(titleRes, textRes, colorRes, mode, enabled);
    }

    @Override
    public final boolean isLocked() {
        return this.locked;
    }
}
