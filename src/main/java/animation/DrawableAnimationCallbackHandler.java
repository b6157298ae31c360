package animation;

import android.graphics.drawable.Drawable;

import androidx.vectordrawable.graphics.drawable.Animatable2Compat;
import androidx.vectordrawable.graphics.drawable.AnimatedVectorDrawableCompat;

import kotlin.jvm.functions.Function0;

/**
 * Animation callback for an AnimatedVectorDrawableCompat. At the end it runs endAction and then
 * detaches the drawable's callbacks, so a later start does not fire this one again.
 */
public final class DrawableAnimationCallbackHandler extends Animatable2Compat.AnimationCallback {
    public final Function0 endAction;
    public final AnimatedVectorDrawableCompat drawable;
    public final Function0 startAction;

    public DrawableAnimationCallbackHandler(Function0 startAction, Function0 endAction, AnimatedVectorDrawableCompat r5_2) {
        this.startAction = startAction;
        this.endAction = endAction;
        this.drawable = r5_2;
    }

    @Override
    public void onAnimationEnd(Drawable drawable) {
        // The end action runs before cleanup, which clears the drawable's animation callbacks.
        this.endAction.invoke();
        this.drawable.clearAnimationCallbacks();
    }

    @Override
    public void onAnimationStart(Drawable drawable) {
        this.startAction.invoke();
    }
}
