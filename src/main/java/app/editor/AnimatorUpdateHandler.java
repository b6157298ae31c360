/*
 * Forwards each frame of a ValueAnimator to one of three kinds of target, chosen by the kind
 * passed at construction. Kind 0 sets a board view's background color from the animated integer.
 * Kind 1 passes the integer to AppHelpers.setMargins for a frame layout. Any other kind reshapes a
 * throbber's arc. The animated value must be an Integer in every case, and the target must match
 * the type its kind casts to, or the cast throws ClassCastException.
 */
package app.editor;

import android.animation.ValueAnimator;
import android.view.View;
import android.widget.FrameLayout;

import com.fenriro.sdk.core.ui.widget.ThrobberView;
import com.fenriro.sdk.veui.ui.widget.BoardView;
import com.google.android.gms.internal.play_billing.AppHelpers;


public final class AnimatorUpdateHandler implements ValueAnimator.AnimatorUpdateListener {

    /**
     * Cast on every frame to the type that kind selects: kind 0 needs a BoardView, kind 1 a
     * FrameLayout, and any other value a ThrobberView.
     */
    public final Object target;

    public final int kind;

    public AnimatorUpdateHandler(Object targetP, int kindP) {
        kind = kindP;
        target = targetP;
    }


    @Override
    public final void onAnimationUpdate(ValueAnimator va) {
        int currentKind = kind;
        Object currentTarget = target;
        switch (currentKind) {
            case 0: {
                View v = (BoardView) currentTarget;
                Object animatedValue = va.getAnimatedValue();
                v.setBackgroundColor((Integer) animatedValue);
                return;
            }

            case 1: {
                FrameLayout layout = (FrameLayout) currentTarget;
                Object animatedValue = va.getAnimatedValue();
                AppHelpers.setMargins(layout, 0, 0, 0, (Integer) animatedValue, 7);
                return;
            }

            default: {
                ThrobberView throbber = (ThrobberView) currentTarget;
                int ignored = ThrobberView.DEFAULT_VALUE;
                Object animatedValue = va.getAnimatedValue();
                int value = (Integer) animatedValue;
                // The animated value runs through three 180-step phases
                int phase = value / 180;
                // Example: value 90 gives phase 0, start 0, sweep 91, rotation 90. Value 270 gives
                // phase 1, start 90, sweep 181, rotation 270. Value 450 gives phase 2, start 270,
                // sweep 91, rotation 360. From 540 up no branch matches, so the arc keeps its last
                // shape.
                if (phase != 0) {
                    if (phase != 1) {
                        if (phase == 2) {
                            throbber.setArcStartAngle(value - 180);
                            throbber.setArcSweepAngle(541 - value);
                            throbber.setStartRotation(360);
                        }
                    } else {
                        throbber.setArcStartAngle(value - 180);
                        throbber.setArcSweepAngle(181);
                        throbber.setStartRotation(value);
                    }
                } else {
                    throbber.setArcStartAngle(0);
                    throbber.setArcSweepAngle(value + 1);
                    throbber.setStartRotation(value);
                }
                // Runs after whichever branch was taken, so the new angles are redrawn on the next
                // frame.
                throbber.invalidate();
                return;
            }
        }
    }


}
