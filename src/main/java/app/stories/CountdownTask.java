/*
 * Drives one countdown on a Timer thread, where each run is one tick and startCountdown schedules
 * a run every millisecond. Each tick writes the shared CountdownView fields (text, size, alpha,
 * counters) and posts a redraw. When the elapsed ticks reach durationMs, the timer is cancelled
 * and onAnimationEnd is posted.
 */
package app.stories;

import android.animation.ValueAnimator;
import android.view.View;

import java.util.Timer;
import java.util.TimerTask;
import java.util.WeakHashMap;


public final class CountdownTask extends TimerTask {
    public final CountdownView countdownView;
    public final long durationMs;

    public CountdownTask(CountdownView countdownView, long durationMs) {
        super();
        this.countdownView = countdownView;
        this.durationMs = durationMs;
    }

    @Override
    public void run() {
        float baseSize = this.countdownView.baseTextSize;
        // The finish check comes first, so the last tick only stops the timer and reports the end
        // through the view's handler.
        if (this.countdownView.elapsedTicks >= this.durationMs) {
            this.countdownView.setAnimating(false);
            Timer timer = this.countdownView.timer;
            if (timer != null) {
                timer.cancel();
            }
            this.countdownView.timer = (Timer) null;
            this.countdownView.getHandler().post(new ViewRunnable(this.countdownView, 1));
        } else {
            // frameTick counts ticks within the current second; at 1000 it wraps to 0, restores
            // the base size and calls onAnimationUpdate directly on the Timer thread.
            if (this.countdownView.frameTick >= 1000) {
                this.countdownView.textSize = baseSize;
                this.countdownView.frameTick = 0;
                AnimationUpdateListener listener = this.countdownView.animatorListener;
                if (listener != null) {
                    listener.onAnimationUpdate(new ValueAnimator());
                }
            }

            // Size curve over one second: it grows from 0 to 996 per mille during ticks 0-249,
            // holds at 1000, then shrinks after tick 900; tick 999 gives 1000 - 99*2 = 802.
            int scale = this.countdownView.frameTick < 250 ? this.countdownView.frameTick * 4 : (this.countdownView.frameTick > 900 ? 1000 - (this.countdownView.frameTick - 900) * 2 : 1000);
            this.countdownView.textSize = (float) scale / 1000.0F * baseSize;
            // The number stays invisible for the first 200 ticks of each second and is then fully
            // opaque.
            if (this.countdownView.frameTick < 200) {
                scale = 0;
            } else {
                scale = 1000;
            }

            this.countdownView.alpha = (int) ((float) scale / (float) 1000 * (float) 255);
            // Adding 1000 before the whole-second division makes the shown number the seconds
            // left: with durationMs 3000, ticks 200-999 show 3, ticks 1200-1999 show 2 and ticks
            // 2200-2999 show 1.
            Long secondsLeft = (this.durationMs + (long) 1000 - this.countdownView.elapsedTicks) / 1000L;
            CountdownView view = this.countdownView;
            String label;
            // Right to left, the locale's NumberFormat is used;
            // otherwise plain digits.
            if (view.getLayoutDirection() == View.LAYOUT_DIRECTION_RTL) {
                label = view.numberFormat.format((Object) secondsLeft);
            } else {
                label = String.valueOf(secondsLeft);
            }

            view.text = label;
            // The fields are written on the Timer thread, so the invalidate is posted to run on
            // the view's thread.
            this.countdownView.post(new ViewRunnable(this.countdownView, 0));
            CountdownView counter = this.countdownView;
            counter.frameTick = counter.frameTick + 1;
            counter = this.countdownView;
            counter.elapsedTicks = counter.elapsedTicks + 1;
        }
    }
}
