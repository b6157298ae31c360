/*
 * Supplies parsers: one built from a multivariant playlist and a media playlist, and one built
 * without either.
 */
package app.hls;

@SuppressWarnings("all")
public interface PlaylistLoader {
    com.google.android.exoplayer2.upstream.ParsingLoadable.Parser createStream(MultivariantPlaylist multivariantPlaylist, MediaPlaylist mediaPlaylist);
    com.google.android.exoplayer2.upstream.ParsingLoadable.Parser createEmptyStream();
}
