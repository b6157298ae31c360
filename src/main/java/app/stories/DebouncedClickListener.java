/*
 * Runs a ViewAction on click unless the last accepted click was less than intervalMs ago; clicks
 * inside that window are dropped, not delayed.
 */
package app.stories;

import android.os.SystemClock;
import android.view.View;

import app.files.ViewAction;

public final class DebouncedClickListener implements View.OnClickListener {
    public long lastClickTime;
    public final int intervalMs;
    public final ViewAction action;

    public DebouncedClickListener(int intervalMs, ViewAction action) {
        this.intervalMs = intervalMs;
        this.action = action;
    }

    @Override
    public final void onClick(View view) {
        // Example with intervalMs 500: clicks at 1000 and 1500 run and one at 1300 is ignored;
        // lastClickTime starts at 0.
        if (SystemClock.elapsedRealtime() - this.lastClickTime >= this.intervalMs) {
            this.lastClickTime = SystemClock.elapsedRealtime();
            this.action.invoke(view);
        }
    }
}
