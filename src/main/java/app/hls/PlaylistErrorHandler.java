package app.hls;

import android.net.Uri;

import app.wrapper.TaggedHolder;

/**
 * Callbacks for a playlist reset and for a load error on a given URI.
 */
@SuppressWarnings("all")
public interface PlaylistErrorHandler {
    void onPlaylistReset();
    boolean onPlaylistError(Uri uri, TaggedHolder loadErrorInfo, boolean forceRetry);
}
