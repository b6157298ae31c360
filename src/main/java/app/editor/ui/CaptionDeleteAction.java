/*
 * The delete caption action, which takes its locked state from its own field rather than from the
 * enabled flag.
 */
package app.editor.ui;

import androidx.annotation.ColorRes;
import androidx.annotation.StringRes;

public final class CaptionDeleteAction extends CaptionAction {
    /**
     * False until a caller sets it; isLocked reads it directly.
     */
    public boolean locked;

    public CaptionDeleteAction(@StringRes final int titleRes, @StringRes final int textRes, @ColorRes final int colorRes, final int mode, final boolean enabled) {
        super(titleRes, textRes, colorRes, mode, enabled);
    }

    @Override
    public final boolean isLocked() {
        return this.locked;
    }

    @Override
    public final String toString() {
        return "CaptionAction.Delete";
    }
}
