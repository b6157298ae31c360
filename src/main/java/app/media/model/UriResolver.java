/*
 * Single-method contract that maps a Uri to a GalleryResource.
 */
package app.media.model;

import android.net.Uri;

public interface UriResolver {
    GalleryResource resolve(Uri uri);
}
