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

import java.io.File;
import java.io.IOException;
import java.lang.reflect.Field;
import java.nio.file.Files;
import java.util.Map;

/**
 * The device's MediaExtractor over a file, for tests: Robolectric's reads only the tracks that a test registers, so
 * this one registers a file's video and audio tracks as the native extractor's stand-in (FFmpegMediaExtractor) reads
 * them (the muxer's output gets its own from HostMediaMuxer), and, as the device's does, refuses a file that holds neither (setDataSource throws IOException).
 */
@Implements(MediaExtractor.class)
public class HostMediaExtractor extends ShadowMediaExtractor {
    @Implementation
    protected void setDataSource(String path) {
        register(DataSource.toDataSource(path), RuntimeEnvironment.getApplication(), Uri.fromFile(new File(path)));
        super.setDataSource(path);
    }

    @Implementation
    protected void setDataSource(Context context, Uri uri, Map<String, String> headers) {
        register(DataSource.toDataSource(context, uri, headers), context, uri);
        super.setDataSource(context, uri, headers);
    }

    private static synchronized void register(DataSource source, Context context, Uri uri) {
        if (known(source)) return;
        boolean any = false;
        for (boolean video : new boolean[]{true, false}) {
            FFmpegMediaExtractor extractor = FFmpegMediaExtractor.Companion.open(context, uri, video);
            if (extractor == null) continue;
            addTrack(source, extractor.getTrackFormat(), "file".equals(uri.getScheme()) ? bytes(uri) : new byte[0]);
            extractor.release();
            any = true;
        }
        if (!any) {
            HostMediaExtractor.<RuntimeException>sneaky(new IOException("Failed to instantiate extractor."));
        }
    }

    private static byte[] bytes(Uri uri) {
        try {
            return Files.readAllBytes(new File(uri.getPath()).toPath());
        } catch (IOException e) {
            return sneaky(e);
        }
    }

    /** The device's extractor throws IOException where no declared exception is: thrown unchecked. */
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> byte[] sneaky(Throwable e) throws T {
        throw (T) e;
    }

    /** Whether the source's tracks are registered already (Robolectric's own registry, which it clears after each test). */
    private static boolean known(DataSource source) {
        try {
            Field tracks = ShadowMediaExtractor.class.getDeclaredField("tracksMap");
            tracks.setAccessible(true);
            return ((Map<?, ?>) tracks.get(null)).containsKey(source);
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException(e);
        }
    }
}
