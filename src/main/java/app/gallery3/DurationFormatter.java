package app.gallery3;

import java.util.Locale;

public interface DurationFormatter {
    String format(long duration, Locale locale);

    /**
     * Uses the default locale as it is at the moment of the call.
     */
    public static String formatDuration(DurationFormatter self, long duration) {
        Locale currentLocale = Locale.getDefault();
        currentLocale.getClass();
        return self.format(duration, currentLocale);
    }

    /** formatDuration under the name that the crop and audio-adjust screens call it by. */
    public static String format(DurationFormatter self, long duration) {
        return formatDuration(self, duration);
    }

    /** A duration held as an int (the crop screen's FrameRanges total, in ms). */
    public static String format(DurationFormatter self, int duration) {
        return formatDuration(self, duration);
    }

    /** A duration held as a float (the crop screen's totals), in the same unit, its fraction dropped. */
    public static String format(DurationFormatter self, float duration) {
        return formatDuration(self, (long) duration);
    }
}
