package animation;

// AnimatedImageFrameLayout.startAnimation's clearing of an AnimatedVectorDrawableCompat's earlier callbacks, as the
// first commit wrote it, moved here verbatim: an inlined copy of vectordrawable's
// AnimatedVectorDrawableCompat.clearAnimationCallbacks(), which reads and clears the drawable's private delegate
// drawable, animator listener, animator set and callback list. AnimatedImageFrameLayout calls the drawable's public
// clearAnimationCallbacks(). This file stays out of the build (README, not-compiled.txt).

import android.graphics.drawable.AnimatedVectorDrawable;
import android.graphics.drawable.Drawable;
import android.widget.FrameLayout;

import androidx.appcompat.widget.AppCompatImageView;

import java.util.ArrayList;

import kotlin.jvm.functions.Function0;

import r5.f_2;

final class AnimatedImageFrameLayoutLibraryRoles {
public final class AnimatedImageFrameLayout extends FrameLayout {
    /**
     * Plays the image view's current drawable. Only f_2 and AnimatedVectorDrawable are handled.
     * Any other drawable, including null, is left alone and neither action runs.
     */
    public static void startAnimation(AppCompatImageView appCompatImageView, Function0 startAction, Function0 endAction) {
        DrawableAnimationCallbackHandler callback;
        Drawable currentDrawable = appCompatImageView.getDrawable();

        if (currentDrawable instanceof f_2) {
            f_2 animationDrawable = (f_2) currentDrawable;
            // Earlier callbacks are cleared first, so a previous start's end action cannot fire
            // for this run.
            Drawable drawable3 = animationDrawable.c;
            if (drawable3 != null) {
                ((AnimatedVectorDrawable) drawable3).clearAnimationCallbacks();
            } else {
                fi.b_2 animatorListener = animationDrawable.w;
                if (animatorListener != null) {
                    animationDrawable.u.b.removeListener(animatorListener);
                    animationDrawable.w = null;
                }

                ArrayList endAllCallback = animationDrawable.x;
                if (endAllCallback != null) endAllCallback.clear();
            }

            callback = new DrawableAnimationCallbackHandler(startAction, endAction, animationDrawable);
            // The callback is registered before start(), so the start event is not missed.
            animationDrawable.a(callback);
            animationDrawable.start();
        }
    }
}
}
