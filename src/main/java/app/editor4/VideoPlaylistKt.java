/*
 * Shared empty VideoPlaylist constant and a debug description builder for playlists.
 */
package app.editor4;

import java.util.List;

import kotlin.collections.CollectionsKt;
import unnamed.AssetPathUtils;

public abstract class VideoPlaylistKt {

    /**
     * Empty video and transition lists, flag true, seek position 0 ms, held as one shared
     * instance.
     */
    public static final VideoPlaylist EMPTY = new VideoPlaylist(CollectionsKt.emptyList(), CollectionsKt.emptyList(), true, 0L);

    public static final String describePlaylist(VideoPlaylist playlist) {
        // A null playlist throws NullPointerException here; the text shows the number of videos,
        // not the videos themselves.
        int size = playlist.videos.size();
        List transitions = playlist.transitions;
        long seekPositionMs = playlist.seekPositionMs;
        return AssetPathUtils.appendAndFinish(new StringBuilder("VideoPlaylist[videos = ").append(size).append(",\ntransitions = ")
                .append(transitions).append(",\nseekPositionMs = "), seekPositionMs, "\n]");
    }
}
