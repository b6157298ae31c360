package app.hls;

/**
 * Creates a stream from a multivariant and media playlist pair, or an empty one.
 */
@SuppressWarnings("all")
public interface PlaylistLoader {
    i3.p_2 createStream(MultivariantPlaylist multivariantPlaylist, MediaPlaylist mediaPlaylist);
    i3.p_2 createEmptyStream();
}
