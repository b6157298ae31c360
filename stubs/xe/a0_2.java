package xe;

import android.media.MediaExtractor;
import android.media.MediaMetadataRetriever;

import java.io.IOException;

/**
 * Stand-in for Glide's video decoder media initializer (VideoDecoder.MediaInitializer, package-private in Glide)
 * under its shrunk name and members, which app.media.MediaSupport implements: j points a metadata retriever at
 * the source, g an extractor. Nothing in the project calls them.
 */
public interface a0_2 {
    void j(MediaMetadataRetriever retriever, Object source);

    void g(MediaExtractor extractor, Object source) throws IOException;
}
