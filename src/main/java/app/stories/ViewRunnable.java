/*
 * Runnable that CountdownTask posts so its work runs on the CountdownView's thread: action 0
 * redraws the view, and any other value reports onAnimationEnd to the view's listener.
 */
package app.stories;

import android.animation.ValueAnimator;

public final class ViewRunnable implements Runnable {
    public final int action;
    public final CountdownView view;

    public ViewRunnable(CountdownView view, int action) {
        this.action = action;
        this.view = view;
    }

    @Override
    public final void run() {
        switch (this.action) {
            case 0 -> this.view.invalidate();
            default -> {
                // When no listener is set, the end goes unreported.
                AnimationUpdateListener listener = this.view.animatorListener;
                if (listener != null) {
                    listener.onAnimationEnd(new ValueAnimator());
                }
            }
        }
    }
}
