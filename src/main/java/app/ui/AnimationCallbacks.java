/*
 * Animator listener that forwards lifecycle events to three Kotlin callbacks: onStart and
 * onToggle(true) at start, onFinish and onToggle(false) at cancel or end.
 */
package app.ui;

import android.animation.Animator;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function1;

public final class AnimationCallbacks implements Animator.AnimatorListener {
    public final Function0<Unit> onFinish;
    public final Function1<? super Boolean, Unit> onToggle;
    public final Function0<Unit> onStart;

    public AnimationCallbacks(Function0<Unit> onFinish, Function1<? super Boolean, Unit> onToggle, Function0<Unit> onStart) {
        this.onFinish = onFinish;
        this.onToggle = onToggle;
        this.onStart = onStart;
    }

    @Override // android.animation.Animator.AnimatorListener
    public void onAnimationCancel(Animator animator) {
        // Android calls onAnimationEnd after onAnimationCancel, so a cancelled animation runs
        // onFinish and onToggle(false) twice; the callbacks must tolerate being repeated.
        this.onFinish.invoke();
        this.onToggle.invoke(Boolean.FALSE);
    }

    @Override // android.animation.Animator.AnimatorListener
    public void onAnimationEnd(Animator animator) {
        this.onFinish.invoke();
        this.onToggle.invoke(Boolean.FALSE);
    }

    /**
     * Repeats fire no callback, so the toggle stays true across repeated cycles.
     */
    @Override // android.animation.Animator.AnimatorListener
    public void onAnimationRepeat(Animator animator) {
    }

    @Override // android.animation.Animator.AnimatorListener
    public void onAnimationStart(Animator animator) {
        this.onStart.invoke();
        this.onToggle.invoke(Boolean.TRUE);
    }
}
