/*
 * Callback contract: one method reports a playlist reset, and the other reports a load error for a
 * URI, taking a force-retry flag and returning a boolean.
 */
package app.hls;

import android.net.Uri;

import com.google.android.exoplayer2.upstream.LoadErrorHandlingPolicy.LoadErrorInfo;

@SuppressWarnings("all")
public interface PlaylistErrorHandler {
    void onPlaylistReset();
    boolean onPlaylistError(Uri uri, LoadErrorInfo loadErrorInfo, boolean forceRetry);
}
