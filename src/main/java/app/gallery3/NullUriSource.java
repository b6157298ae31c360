/*
 * UriSource whose getUri always returns null.
 */
package app.gallery3;

import android.net.Uri;

public final class NullUriSource implements UriSource {
    @Override
    public Uri getUri() {
        return null;
    }
}
