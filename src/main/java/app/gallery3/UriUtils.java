/*
 * Converts a File to a file-scheme Uri, returning Uri.EMPTY instead when the file is null, so
 * callers always get a non-null Uri.
 */
package app.gallery3;

import android.net.Uri;

import java.io.File;

public final class UriUtils {
    public static Uri toUri(File file) {
        if (file != null) {
            final Uri fromFile = Uri.fromFile(file);
            if (fromFile != null) {
                return fromFile;
            }
        }
        final Uri uri = Uri.EMPTY;
        uri.getClass();
        return uri;
    }
}
