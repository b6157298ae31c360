/*
 * Animator listener tied to one RadioButtonWithNumber. Its only effect is clearing the button's
 * field w to false when an animation ends. The start, cancel and repeat callbacks do nothing. Each
 * callback switches on kind, and every branch of each switch behaves the same.
 */
package app.gallery.widget;

import android.animation.Animator;

import com.fenriro.sdk.gallery.ui.widget.RadioButtonWithNumber;

public final class ButtonAnimatorListener implements Animator.AnimatorListener {
    public final RadioButtonWithNumber button;

    public final int kind;

    private final void handleStartPhase(Animator animation) {
    }

    private final void handleEndPhase(Animator animation) {
    }

    private final void handleCancelPhase(Animator animation) {
    }

    private final void handleRepeatPhase(Animator animation) {
    }

    private final void handleUpdatePhase(Animator animation) {
    }

    private final void handleFinishPhase(Animator animation) {
    }

    public ButtonAnimatorListener(RadioButtonWithNumber button, int kind) {

        this.kind = kind;
        this.button = button;
    }

    @Override
    public final void onAnimationCancel(Animator animation) {
        switch (kind) {
            case 0:
            default:
        }
    }

    @Override
    public final void onAnimationEnd(Animator animation) {
        switch (kind) {
            case 0:
                // Android's Animator also calls onAnimationEnd after onAnimationCancel when an
                // animation is cancelled, so w is cleared in that case too, even though
                // onAnimationCancel itself does nothing.
                this.button.w = false;
                break;
            default:
                this.button.w = false;
        }
    }

    @Override
    public final void onAnimationRepeat(Animator animation) {
        switch (kind) {
            case 0:
            default:
        }
    }

    @Override
    public final void onAnimationStart(Animator animation) {
        switch (kind) {
            case 0:
            default:
        }
    }
}
