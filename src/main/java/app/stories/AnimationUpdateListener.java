/*
 * Animator listener plus an update callback; CountdownView and its task call these with new,
 * unstarted ValueAnimators.
 */
package app.stories;

import android.animation.Animator;
import android.animation.ValueAnimator;

public interface AnimationUpdateListener extends Animator.AnimatorListener {
    void onAnimationUpdate(ValueAnimator animation);
}
