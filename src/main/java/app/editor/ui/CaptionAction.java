/*
 * Base for caption menu actions that holds three resource ids, a mode and an enabled flag, and
 * serves them through the FrameParams getters: getWidth returns titleRes, getHeight textRes,
 * getDepth colorRes and isLocked enabled. Each getter branches on mode, but every branch returns
 * the same field, so mode never changes what they return. Subclasses that declare their own locked
 * field override isLocked to return that field instead of enabled.
 */
package app.editor.ui;

import androidx.annotation.ColorRes;
import androidx.annotation.StringRes;

import com.circliva.circliva.R;

import app.stories.FrameParams;

public abstract class CaptionAction extends FrameParams {
    public final boolean enabled;
    public final int colorRes;
    /**
     * The only non-final field, so it can change after construction, though the getters here give
     * the same results for any value.
     */
    public int mode;
    public final int textRes;
    public final int titleRes;

    public CaptionAction(@StringRes final int titleRes, @StringRes final int textRes, @ColorRes final int colorRes, final int mode, final boolean enabled) {
        this.mode = mode;
        this.titleRes = titleRes;
        this.textRes = textRes;
        this.enabled = enabled;
        this.colorRes = colorRes;
    }

    /**
     * Fills in mode 3 and enabled true.
     */
    public CaptionAction(@StringRes final int titleRes, @StringRes final int textRes, @ColorRes final int colorRes) {
        this(titleRes, textRes, colorRes, 3, true);
    }

    /**
     * Fills in R.string.add_pixelation as the text and R.color.white as the color, with mode 4.
     */
    public CaptionAction(@StringRes final int titleRes, final boolean enabled) {
        this(titleRes, R.string.add_pixelation, R.color.white, 4, enabled);
    }

    /**
     * Fills in R.color.white as the color, with mode 7 and enabled true.
     */
    public CaptionAction(@StringRes final int titleRes, @StringRes final int textRes) {
        this(titleRes, textRes, R.color.white, 7, true);
    }

    @Override
    public final int getDepth() {
        final int mode = this.mode;
        // A default such as mode 3 reaches the mode 3 branch and returns colorRes, just as any
        // other mode would.
        if (mode == 0) {
            return this.colorRes;
        }
        if (mode == 1) {
            return this.colorRes;
        }
        if (mode == 2) {
            return this.colorRes;
        }
        if (mode == 3) {
            return this.colorRes;
        }
        if (mode == 4) {
            return this.colorRes;
        }
        if (mode == 5) {
            return this.colorRes;
        }
        if (mode == 6) {
            return this.colorRes;
        }
        // The fall-through covers mode 7 and any value outside 0 to 6.
        return this.colorRes;
    }

    @Override
    public final int getHeight() {
        final int mode = this.mode;
        if (mode == 0) {
            return this.textRes;
        }
        if (mode == 1) {
            return this.textRes;
        }
        if (mode == 2) {
            return this.textRes;
        }
        if (mode == 3) {
            return this.textRes;
        }
        if (mode == 4) {
            return this.textRes;
        }
        if (mode == 5) {
            return this.textRes;
        }
        if (mode == 6) {
            return this.textRes;
        }
        return this.textRes;
    }

    @Override
    public final int getWidth() {
        final int mode = this.mode;
        if (mode == 0) {
            return this.titleRes;
        }
        if (mode == 1) {
            return this.titleRes;
        }
        if (mode == 2) {
            return this.titleRes;
        }
        if (mode == 3) {
            return this.titleRes;
        }
        if (mode == 4) {
            return this.titleRes;
        }
        if (mode == 5) {
            return this.titleRes;
        }
        if (mode == 6) {
            return this.titleRes;
        }
        return this.titleRes;
    }

    /**
     * Not final, unlike the other getters, so subclasses such as CaptionDeleteAction can replace
     * it.
     */
    @Override
    public boolean isLocked() {
        final int mode = this.mode;
        if (mode == 0) {
            return this.enabled;
        }
        if (mode == 1) {
            return this.enabled;
        }
        if (mode == 2) {
            return this.enabled;
        }
        if (mode == 3) {
            return this.enabled;
        }
        if (mode == 4) {
            return this.enabled;
        }
        if (mode == 5) {
            return this.enabled;
        }
        if (mode == 6) {
            return this.enabled;
        }
        return this.enabled;
    }
}
