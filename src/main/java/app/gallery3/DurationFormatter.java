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

    /** The crop and audio screens' name for formatDuration (CropViewModel, AdjustAudioFragment). */
    public static String format(DurationFormatter self, long duration) {
        return formatDuration(self, duration);
    }

    /** A position or total kept in float milliseconds, formatted as its whole milliseconds (CropViewModel). */
    public static String format(DurationFormatter self, float duration) {
        return formatDuration(self, (long) duration);
    }
}
