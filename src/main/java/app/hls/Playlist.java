/*
 * Common base for both playlist kinds, holding the base URI, the tag list as a read-only view, and
 * the live flag. Subclasses supply FilterableManifest's copy.
 */
package app.hls;

import java.util.Collections;
import java.util.List;

@SuppressWarnings("all")
public abstract class Playlist implements com.google.android.exoplayer2.offline.FilterableManifest {
    public final String baseUri;
    public final List tags;
    public final boolean isLive;
    public Playlist(String baseUri, List tags, boolean isLive) {
        this.baseUri = baseUri;
        this.tags = Collections.unmodifiableList(tags);
        this.isLive = isLive;
    }
}
