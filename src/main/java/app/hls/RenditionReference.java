package app.hls;

import android.net.Uri;

/**
 * Points to a rendition by URI, with its format and group id.
 */
@SuppressWarnings("all")
public final class RenditionReference {
    public final Uri uri;
    public final h2.p_2 format;
    public final String groupId;
    public RenditionReference(Uri uri, h2.p_2 format, String groupId) {
        this.uri = uri;
        this.format = format;
        this.groupId = groupId;
    }
}
