/*
 * Builds and runs view animations, most with a 250 ms length and a shared accelerating
 * interpolator. Factory methods return unstarted animators for alpha and translation; playSequence
 * plays a batch of them together in an AnimatorSet, fills omitted arguments from a bit mask, and
 * routes lifecycle events through AnimationCallbacks.
 */
package app.ui;

import android.animation.Animator;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.animation.ValueAnimator;
import android.view.View;
import android.view.animation.AccelerateInterpolator;
import android.view.animation.BaseInterpolator;
import android.view.animation.OvershootInterpolator;

import app.animation.TranslationUpdateListener;
import app.editor.BooleanNoOp;
import app.loading.DefaultLayoutAction;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;

import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function1;

public abstract class ViewAnimations {
    /**
     * One shared instance for the animators built here.
     */
    public static final AccelerateInterpolator accelerateInterpolator = new AccelerateInterpolator();

    // Each set bit of defaultsMask replaces the matching argument with its default value.
    public static AnimatorSet playSequence(Animator[] animatorArr, long durationMs, Function0 onStart, Function0 onFinish, Function1 onToggle, OvershootInterpolator interpolator, int defaultsMask) {
        BaseInterpolator baseInterpolator = interpolator;
        // Bit 0x1 is duration, 0x2 onStart, 0x4 onFinish, 0x10 onToggle, 0x20 interpolator; mask
        // 0x25 gives 250 ms, a DispatchAction(0) onFinish and the accelerating interpolator,
        // keeping the passed onStart and onToggle.
        if ((defaultsMask & 1) != 0) {
            durationMs = 250L;
        }
        if ((defaultsMask & 2) != 0) {
            onStart = new DefaultLayoutAction(29);
        }
        if ((defaultsMask & 4) != 0) {
            onFinish = new DispatchAction(0);
        }
        if ((defaultsMask & 0x10) != 0) {
            onToggle = new BooleanNoOp(2);
        }
        if ((defaultsMask & 0x20) != 0) {
            baseInterpolator = accelerateInterpolator;
        }
        // Defaults are applied first, but an empty array starts nothing and returns null, so
        // callers must null-check.
        if (animatorArr.length == 0) {
            return null;
        }
        AnimatorSet animatorSet = new AnimatorSet();
        // The set's duration overrides each child's own duration.
        animatorSet.setDuration(durationMs);
        animatorSet.setStartDelay(0L);
        // All animators run at once, not one after another.
        animatorSet.playTogether(Arrays.copyOf(animatorArr, animatorArr.length));
        animatorSet.addListener(new AnimationCallbacks(onFinish, onToggle, onStart));
        // The set's interpolator is also applied to every child.
        animatorSet.setInterpolator(baseInterpolator);
        animatorSet.start();
        return animatorSet;
    }

    /** Scales the view (both axes) to scale, 250 ms, accelerating (EditorTask kinds 1 and 3 scale interaction views back to 1). */
    public static ValueAnimator animateTo(View view, float scale) {
        return app.util3.AppUtils.createScaleAnimator(view, scale);
    }

    /**
     * Animates from the current alpha to toAlpha; the animator is returned unstarted.
     */
    public static final ObjectAnimator animateAlpha(View view, float toAlpha) {
        ObjectAnimator objectAnimatorOfFloat = ObjectAnimator.ofFloat(view, "alpha", toAlpha);
        objectAnimatorOfFloat.setDuration(250L);
        objectAnimatorOfFloat.setInterpolator(accelerateInterpolator);
        return objectAnimatorOfFloat;
    }

    public static final ObjectAnimator animateAlphaRange(View view, float fromAlpha, float toAlpha) {
        ObjectAnimator objectAnimatorOfFloat = ObjectAnimator.ofFloat(view, "alpha", fromAlpha, toAlpha);
        objectAnimatorOfFloat.setDuration(250L);
        objectAnimatorOfFloat.setInterpolator(accelerateInterpolator);
        return objectAnimatorOfFloat;
    }

    /**
     * One unstarted 250 ms alpha animator per view, in iteration order; an empty collection gives
     * an empty array.
     */
    public static final ValueAnimator[] createAlphaAnimators(Collection<? extends View> collection, float alpha) {
        ArrayList arrayList = new ArrayList();
        for (View view : collection) {
            ObjectAnimator objectAnimatorOfFloat = ObjectAnimator.ofFloat(view, "alpha", alpha);
            objectAnimatorOfFloat.setDuration(250L);
            objectAnimatorOfFloat.setInterpolator(accelerateInterpolator);
            arrayList.add(objectAnimatorOfFloat);
        }
        return (ValueAnimator[]) arrayList.toArray(new ValueAnimator[0]);
    }

    /**
     * Copies values so later changes to the caller's array do not affect the run; each frame hands
     * the value to TranslationUpdateListener for the view. No duration is set, so the
     * ValueAnimator default applies.
     */
    public static final ValueAnimator createTranslationAnimator(View view, float[] values) {
        ValueAnimator valueAnimatorOfFloat = ValueAnimator.ofFloat(Arrays.copyOf(values, values.length));
        valueAnimatorOfFloat.setInterpolator(accelerateInterpolator);
        valueAnimatorOfFloat.addUpdateListener(new TranslationUpdateListener(view, 1));
        return valueAnimatorOfFloat;
    }

    public static final ValueAnimator slideOutDown(View view) {
        // Both ends are read now: translationY 0 and height 200 give a run from 0 to 200.
        return createTranslationAnimator(view, new float[]{view.getTranslationY(), view.getTranslationY() + ((float) view.getHeight())});
    }

    public static final ValueAnimator slideInUp(View view) {
        // Same math upward: translationY 0 and height 200 give 0 to -200.
        return createTranslationAnimator(view, new float[]{view.getTranslationY(), view.getTranslationY() + (((float) (-1.0d)) * view.getHeight())});
    }

    /**
     * y is relative to the current translationY, so y 50 from 10 ends at 60.
     */
    public static final ValueAnimator translateBy(View view, float y) {
        return createTranslationAnimator(view, new float[]{view.getTranslationY(), view.getTranslationY() + y});
    }
}
