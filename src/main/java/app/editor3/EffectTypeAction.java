/*
 * Base for the effect actions. The constructor stores an icon and a label resource, and derives
 * the tint color and the enabled flag from the flag bits of its third argument. The FrameParams
 * getters return these three resource ids.
 */
package app.editor3;

import com.circliva.circliva.R;

import app.stories.FrameParams;

public abstract class EffectTypeAction extends FrameParams {
    public final int colorRes;
    public final boolean enabled;
    public final int iconRes;
    public final int labelRes;

    public EffectTypeAction(final int n, final int n2, final int n3) {
        final int colorRes = R.color.activeRed;
        final int colorRes2 = R.color.white;
        final boolean b = true;
        // Bit 0x8 selects the white color, bit 0x10 disables the action
        int colorRes3;
        if ((n3 & 0x8) != 0x0) {
            colorRes3 = colorRes2;
        } else {
            colorRes3 = colorRes;
        }
        // For example, n3 = 0x18 sets both bits, giving white and disabled, while n3 = 0 gives
        // activeRed and enabled.
        boolean enabled = b;
        if ((n3 & 0x10) != 0x0) {
            enabled = false;
        }
        this.iconRes = n;
        this.labelRes = n2;
        this.colorRes = colorRes3;
        this.enabled = enabled;
    }

    /**
     * Locked unless a subclass overrides this.
     */
    public boolean isLocked() {
        return true;
    }

    @Override
    public final int getWidth() {
        return this.iconRes;
    }

    @Override
    public final int getHeight() {
        return this.labelRes;
    }

    @Override
    public final int getDepth() {
        return this.colorRes;
    }
}
