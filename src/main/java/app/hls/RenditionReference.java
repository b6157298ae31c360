/*
 * Holds a rendition's URI, format and group ID. MultivariantPlaylist reads uri when it gathers
 * distinct URIs.
 */
package app.hls;

import android.net.Uri;

@SuppressWarnings("all")
public final class RenditionReference {
    public final Uri uri;
    public final com.google.android.exoplayer2.Format format;
    public final String groupId;
    public RenditionReference(Uri uri, com.google.android.exoplayer2.Format format, String groupId) {
        this.uri = uri;
        this.format = format;
        this.groupId = groupId;
    }
}
