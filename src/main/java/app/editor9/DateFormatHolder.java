/*
 * Holds a formatter writing dates as day, short month and four-digit year in the default locale.
 */
package app.editor9;

import java.text.SimpleDateFormat;
import java.util.Locale;

import org.jetbrains.annotations.NotNull;

public final class DateFormatHolder {
    @NotNull
    public final SimpleDateFormat dateFormat = new SimpleDateFormat("dd MMM yyyy", Locale.getDefault());
}
