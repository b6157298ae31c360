/*
 * Converts between dates and media file names with one lazily created SimpleDateFormat. formatNow
 * names by the current time. parseDateFromUri reads a time from a URI's last path segment with its
 * extension removed and falls back to the current time on failure. The lazy uses
 * LazyThreadSafetyMode.NONE and SimpleDateFormat keeps mutable state, so an instance must stay on
 * one thread.
 */
package app.audio2;

import android.net.Uri;
import android.util.Log;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;

import kotlin.Lazy;
import kotlin.LazyKt;
import kotlin.LazyThreadSafetyMode;
import kotlin.text.StringsKt;

import unnamed.ValueFactory;

public final class MediaFileNameHelper {
public final Lazy dateFormat = LazyKt.lazy(LazyThreadSafetyMode.NONE, new ValueFactory(25));

    public static final Date parseDateFromUri(MediaFileNameHelper helper, Uri uri) {
    String lastPathSegment = uri.getLastPathSegment();
        if (lastPathSegment != null) {
            lastPathSegment = StringsKt.removeSuffix(lastPathSegment, "." + StringsKt.substringAfterLast(uri.toString(), ".", uri.toString()));
        }

    try {
        Date date = null;
        if (lastPathSegment != null) {
            SimpleDateFormat dateFormat = (SimpleDateFormat) helper.dateFormat.getValue();
            date = dateFormat.parse(lastPathSegment);
        }
        if (date != null) {
            return date;
        }
        // Only a null last segment reaches this, since parse(String) throws instead of returning
        // null.
        return new Date();
    } catch (ParseException unused) {
        Log.w("MediaFileNameHelper", "Cannot extract date from " + lastPathSegment, null);
        return new Date();
    } catch (NumberFormatException unused2) {
        Log.w("MediaFileNameHelper", "Cannot extract date from " + lastPathSegment, null);
        return new Date();
    }
}

    public final String formatNow() {
        SimpleDateFormat dateFormat = (SimpleDateFormat) this.dateFormat.getValue();

        Date date = new Date();
        String format = dateFormat.format(date);
        return format;
    }
}
