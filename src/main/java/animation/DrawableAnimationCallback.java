/*
 * Animation callback for a platform AnimatedVectorDrawable that runs a start action when the
 * animation starts and an end action when it ends.
 */
package animation;

import android.graphics.drawable.Animatable2;
import android.graphics.drawable.AnimatedVectorDrawable;
import android.graphics.drawable.Drawable;

import kotlin.jvm.functions.Function0;

public final class DrawableAnimationCallback extends Animatable2.AnimationCallback {
    public final AnimatedVectorDrawable drawable;
    public final Function0 onEndAction;
    public final Function0 onStartAction;

    @Override
    public void onAnimationEnd(Drawable drawable) {
        // The stored drawable, not the argument, is passed on to the superclass.
        super.onAnimationEnd(this.drawable);
        this.onEndAction.invoke();
        // Callbacks are cleared after the end action, so a later start of the same drawable does
        // not fire this callback again unless it is registered anew.
        this.drawable.clearAnimationCallbacks();
    }

    @Override
    public void onAnimationStart(Drawable drawable) {
        super.onAnimationStart(this.drawable);
        this.onStartAction.invoke();
    }

    /**
     * The order here is drawable, start action, end action.
     */
    public DrawableAnimationCallback(AnimatedVectorDrawable animatedVectorDrawable, Function0 function0, Function0 function02) {
        this.drawable = animatedVectorDrawable;
        this.onStartAction = function0;
        this.onEndAction = function02;
    }
}
