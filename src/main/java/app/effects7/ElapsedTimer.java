/*
 * Reports whether more than the configured duration has passed since startTime, measured on the
 * elapsed-realtime clock, which keeps counting through deep sleep.
 */
package app.effects7;

import android.os.SystemClock;

import app.stories.SnackbarDuration;
import app.stories.ViewDefaults;

public final class ElapsedTimer implements ImageLoader {

    public long startTime;
    public final SnackbarDuration config = ViewDefaults.DEFAULT_MODE;

    public final boolean isExpired() {
        return SystemClock.elapsedRealtime() - startTime > config.durationMillis;
    }
}
