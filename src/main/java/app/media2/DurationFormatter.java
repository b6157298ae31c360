/*
 * Turns a millisecond duration into display text using string resources from the stored Context.
 * The mode, fixed at construction, chooses the layout. Every division truncates, so partial units
 * are dropped rather than rounded.
 */
package app.media2;

import android.content.Context;

import com.circliva.circliva.R;

import java.util.Locale;

import util.HashUtil;

public final class DurationFormatter implements app.gallery3.DurationFormatter {
    public final Context context;
    public final int mode;

    public DurationFormatter(Context context, int mode) {
        this.mode = mode;
        // Every branch of this switch assigns context, so any mode value is accepted and stored
        // unchanged.
        switch (mode) {
            case 1:
            case 2:
            default:
                this.context = context;
        }
    }

    // Mode 0: seconds with tenths, mode 1: whole seconds, otherwise minutes and seconds.
    @Override
    public final String format(long durationMillis, Locale locale) {
        int mode = this.mode;
        Context context = this.context;
        switch (mode) {
            case 0: {
                long seconds = durationMillis / 1000;
                // Tenths are truncated, so 1,299 ms gives 1 second and 2 tenths.
                long deciseconds = (durationMillis % 1000) / 100;
                String res = context.getString(R.string.hands_free_timeline_duration_formater, Long.valueOf(seconds), Long.valueOf(deciseconds));
                return res;
            }
            case 1: {
                long seconds = durationMillis / 1000;
                String res = context.getString(R.string.hands_free_timer_duration_formater, seconds);
                return res;
            }
            default: {
                // Splits the whole-second total into minutes and leftover seconds, so 125,900 ms
                // gives 125 s, which becomes 2 and 5.
                long seconds = (durationMillis / 1000) / 60;
                long seconds2 = (durationMillis / 1000) % 60;
                String minutesFormatted = context.getString(R.string.video_time_interval_formatter_minutes, seconds);
                String secondsFormatted = context.getString(
                        R.string.video_time_interval_formatter_seconds, seconds2);
                // Both zero shows the seconds text, and both positive joins minutes and seconds
                // with a space. Otherwise, zero minutes shows only seconds, as for 45,000 ms, and
                // any other case shows only minutes, as for 120,000 ms.
                return seconds == 0L && seconds2 == 0L
                        ? secondsFormatted
                        : seconds > 0L && seconds2 > 0L
                        ? HashUtil.concat(minutesFormatted, " ", secondsFormatted)
                        : seconds == 0L
                        ? secondsFormatted
                        : minutesFormatted;
            }
        }
    }
}
