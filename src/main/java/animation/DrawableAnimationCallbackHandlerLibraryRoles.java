package animation;

// DrawableAnimationCallbackHandler as the first commit wrote it, moved here verbatim: a callback of r5.c_2 (vectordrawable's
// Animatable2Compat.AnimationCallback under a shrunk name) whose end step is an inlined copy of
// AnimatedVectorDrawableCompat.clearAnimationCallbacks() on its private fields (the delegate drawable c, the animator
// listener w, the animated state's animator set u.b, the callback list x). DrawableAnimationCallbackHandler extends
// Animatable2Compat.AnimationCallback and calls the drawable's public clearAnimationCallbacks() after the end action.
// This file stays out of the build (README, not-compiled.txt).

import android.graphics.drawable.AnimatedVectorDrawable;
import android.graphics.drawable.Drawable;

import java.util.ArrayList;

import kotlin.jvm.functions.Function0;

import r5.f_2;

final class DrawableAnimationCallbackHandlerLibraryRoles {
/**
 * Animation callback for an f_2 drawable. At the end it runs endAction and then detaches the
 * drawable's callbacks, so a later start does not fire this one again.
 */
public final class DrawableAnimationCallbackHandler extends r5.c_2 {
    public final Function0 endAction;
    public final f_2 drawable;
    public final Function0 startAction;

    public DrawableAnimationCallbackHandler(Function0 startAction, Function0 endAction, f_2 r5_2) {
        this.startAction = startAction;
        this.endAction = endAction;
        this.drawable = r5_2;
    }

    @Override
    public void a(Drawable drawable) {
        f_2 animationDrawable;
        fi.b_2 animatorListener;
        // The end action runs before cleanup. When c is set, its callbacks are cleared. Otherwise
        // listener w is removed and nulled, and list x is emptied.
        this.endAction.invoke();
        animationDrawable = this.drawable;
        Drawable drawable2 = animationDrawable.c;
        if (drawable2 != null) {
            ((AnimatedVectorDrawable) drawable2).clearAnimationCallbacks();
        } else {
            animatorListener = animationDrawable.w;
            if (animatorListener != null) {
                animationDrawable.u.b.removeListener(animatorListener);
                animationDrawable.w = null;
            }
            ArrayList callbacks = animationDrawable.x;
            if (callbacks != null) callbacks.clear();
        }
    }

    @Override
    public void b(Drawable drawable) {
        this.startAction.invoke();
    }
}
}
