/*
 * Receives each animation frame's value and writes it, cast to Float, into field L of the held
 * RadioButtonWithNumber. It then invalidates the view so it redraws with that value. The kind code
 * picks a branch, and both branches do the same work.
 */
package app.gallery.widget;

import android.animation.ValueAnimator;

import com.fenriro.sdk.gallery.ui.widget.RadioButtonWithNumber;

public final class ButtonAnimationUpdater implements ValueAnimator.AnimatorUpdateListener {
    public final RadioButtonWithNumber button;

    public final int kind;

    public ButtonAnimationUpdater(RadioButtonWithNumber button, int kind) {
        this.kind = kind;
        this.button = button;
    }

    @Override
    public final void onAnimationUpdate(ValueAnimator animation) {
        Object animatedValue;

        int flags;
        switch (kind) {
            case 0:
                flags = RadioButtonWithNumber.N;
                animatedValue = animation.getAnimatedValue();
                // The animator must produce Float values; any other type makes this cast throw
                // ClassCastException.
                this.button.L = (Float) animatedValue;
                // invalidate only schedules a redraw, so the new value is drawn on the next frame.
                this.button.invalidate();
                return;
            default:
                flags = RadioButtonWithNumber.N;
                animatedValue = animation.getAnimatedValue();
                this.button.L = (Float) animatedValue;
                this.button.invalidate();
        }
    }
}
