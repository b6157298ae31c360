/*
 * A caption action with white color and mode 7 whose lock comes from its own locked field.
 */
package app.editor.ui;

import androidx.annotation.StringRes;

public final class CaptionSelectAction extends CaptionAction {
    public boolean locked;

    public CaptionSelectAction(@StringRes final int titleRes, @StringRes final int textRes) {
        super(titleRes, textRes);
    }

    @Override
    public final boolean isLocked() {
        return this.locked;
    }
}
