/*
 * Supplies one Uri on demand; an implementation may return null, as NullUriSource does.
 */
package app.gallery3;

import android.net.Uri;

public interface UriSource {
    Uri getUri();
}
