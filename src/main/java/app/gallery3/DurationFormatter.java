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
}
