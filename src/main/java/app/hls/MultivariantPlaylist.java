/*
 * Immutable multivariant playlist. The constructor gathers every distinct URI, first from the
 * variants and then from the audio, subtitle, closed caption and muxed renditions, in first-seen
 * order. It wraps each input list in a read-only view. copy keeps only the variants, subtitles and
 * closed captions that the given stream keys name, using group indexes 0, 1 and 2. It drops all
 * audio and muxed renditions.
 */
package app.hls;

import android.net.Uri;

import com.google.android.exoplayer2.Format;
import com.google.android.exoplayer2.offline.StreamKey;
import com.google.android.exoplayer2.source.hls.playlist.HlsMultivariantPlaylist.Variant;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Map;

@SuppressWarnings("all")
public final class MultivariantPlaylist extends Playlist {
    /**
     * Shared empty instance with an empty base URI, empty lists and maps, a null format and isLive
     * false.
     */
    public static final MultivariantPlaylist EMPTY = new MultivariantPlaylist("", Collections.emptyList(), Collections.emptyList(), Collections.emptyList(), Collections.emptyList(), Collections.emptyList(), Collections.emptyList(), null, Collections.emptyList(), false, Collections.emptyMap(), Collections.emptyList());
    public final List allUris;
    public final List variants;
    public final List audios;
    public final List subtitles;
    public final List closedCaptions;
    public final List muxedStreams;
    public final Format format;
    public final List sessionKeys;
    public final Map headers;
    public final List dataItems;
    public MultivariantPlaylist(String baseUri, List tags, List variants, List audios, List subtitles, List closedCaptions, List muxedStreams, Format format, List sessionKeys, boolean isLive, Map headers, List dataItems) {
        super(baseUri, tags, isLive);
        // The contains check is linear, so a URI shared by a variant and a rendition, or by
        // several renditions, is listed once at its first position.
        ArrayList uris = new ArrayList();
        for (int i = 0; i < variants.size(); i++) {
            Uri uri = ((Variant) variants.get(i)).url;
            if (!uris.contains(uri)) {
                uris.add(uri);
            }
        }
        addUniqueUris(audios, uris);
        addUniqueUris(subtitles, uris);
        addUniqueUris(closedCaptions, uris);
        addUniqueUris(muxedStreams, uris);
        this.allUris = Collections.unmodifiableList(uris);
        this.variants = Collections.unmodifiableList(variants);
        this.audios = Collections.unmodifiableList(audios);
        this.subtitles = Collections.unmodifiableList(subtitles);
        this.closedCaptions = Collections.unmodifiableList(closedCaptions);
        this.muxedStreams = Collections.unmodifiableList(muxedStreams);
        this.format = format;
        // A null session key list stays null instead of becoming an empty view.
        this.sessionKeys = sessionKeys != null ? Collections.unmodifiableList(sessionKeys) : null;
        this.headers = Collections.unmodifiableMap(headers);
        this.dataItems = Collections.unmodifiableList(dataItems);
    }
    /**
     * Appends each reference's uri to uris unless it is already present, keeping the order in
     * which the URIs first appear.
     */
    public static void addUniqueUris(List references, ArrayList uris) {
        for (int i = 0; i < references.size(); i++) {
            Uri uri = ((RenditionReference) references.get(i)).uri;
            if (!uris.contains(uri)) {
                uris.add(uri);
            }
        }
    }
    // Keeps the items whose index is named by a stream key of the given group.
    public static ArrayList selectByGroup(List items, List streamKeys, int groupIndex) {
        // Example: keys (0,2), (1,0) and (0,0) with groupIndex 0 select items 0 and 2, in item
        // order rather than key order. The break means a duplicated key adds its item only once.
        ArrayList selected = new ArrayList(streamKeys.size());
        for (int itemIndex = 0; itemIndex < items.size(); itemIndex++) {
            Object item = items.get(itemIndex);
            for (int keyIndex = 0; keyIndex < streamKeys.size(); keyIndex++) {
                StreamKey streamKey = (StreamKey) streamKeys.get(keyIndex);
                if (streamKey.groupIndex == groupIndex && streamKey.streamIndex == itemIndex) {
                    selected.add(item);
                    break;
                }
            }
        }
        return selected;
    }
    public final Object copy(List streamKeys) {
        ArrayList selectedVariants = selectByGroup(this.variants, streamKeys, 0);
        // Audio and muxed renditions are replaced by this empty list, so no stream key can keep
        // them.
        List emptyList = Collections.emptyList();
        ArrayList selectedSubtitles = selectByGroup(this.subtitles, streamKeys, 1);
        ArrayList selectedClosedCaptions = selectByGroup(this.closedCaptions, streamKeys, 2);
        Map map = this.headers;
        List dataItems = this.dataItems;
        return new MultivariantPlaylist(this.baseUri, this.tags, selectedVariants, emptyList, selectedSubtitles, selectedClosedCaptions, emptyList, this.format, this.sessionKeys, this.isLive, map, dataItems);
    }
}
