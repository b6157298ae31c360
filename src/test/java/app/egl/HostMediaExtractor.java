package app.egl;

import android.content.Context;
import android.media.MediaExtractor;
import android.net.Uri;

import com.fenriro.sdk.ve.media.FFmpegMediaExtractor;

import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowMediaExtractor;
import org.robolectric.shadows.util.DataSource;
import org.robolectric.util.ReflectionHelpers;

import java.io.File;
import java.util.Map;

/**
 * Robolectric's MediaExtractor reads only the tracks given to it; the device's reads the file. A source that has none
 * gets the video and audio tracks that the native video library's extractor (FFmpeg) reads in the file, as the device
 * would list them (the muxer's output gets its own from HostMediaMuxer).
 */
@Implements(MediaExtractor.class)
public class HostMediaExtractor extends ShadowMediaExtractor {

    @Implementation
    protected void setDataSource(Context context, Uri uri, Map<String, String> headers) {
        readTracks(DataSource.toDataSource(context, uri, headers), context, uri);
        super.setDataSource(context, uri, headers);
    }

    @Implementation
    protected void setDataSource(String path) {
        readTracks(DataSource.toDataSource(path), RuntimeEnvironment.getApplication(), Uri.fromFile(new File(path)));
        super.setDataSource(path);
    }

    private static synchronized void readTracks(DataSource source, Context context, Uri uri) {
        Map<DataSource, ?> known = ReflectionHelpers.getStaticField(ShadowMediaExtractor.class, "tracksMap");
        if (known.containsKey(source)) return;
        for (boolean video : new boolean[] {true, false}) {
            FFmpegMediaExtractor extractor = FFmpegMediaExtractor.Companion.open(context, uri, video);
            if (extractor == null) continue;
            addTrack(source, extractor.getTrackFormat(), new byte[0]);
            extractor.release();
        }
    }
}
