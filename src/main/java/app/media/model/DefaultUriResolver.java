/*
 * Resolves every Uri, whatever its value, to a new EmptyMedia.
 */
package app.media.model;

import android.net.Uri;

public final class DefaultUriResolver implements UriResolver {
    @Override
    public final GalleryResource resolve(Uri uri) {
        return new EmptyMedia();
    }
}
