package app.egl;

import android.media.MediaFormat;
import android.media.MediaMuxer;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.annotation.RealObject;
import org.robolectric.shadows.ShadowMediaExtractor;
import org.robolectric.shadows.ShadowMediaMuxer;
import org.robolectric.shadows.util.DataSource;
import org.robolectric.util.ReflectionHelpers;

import java.io.IOException;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/**
 * Robolectric's MediaMuxer writes the bare samples, and its MediaExtractor reads only the sources that a test
 * registers; on the device a muxed file is read back. Here the muxer's stop registers its file with the extractor:
 * the tracks it was given, each as long as its last sample's time.
 */
@Implements(MediaMuxer.class)
public class HostMediaMuxer extends ShadowMediaMuxer {
    private static final Map<Long, String> paths = new ConcurrentHashMap<>();
    private static final Map<Long, List<MediaFormat>> tracks = new ConcurrentHashMap<>();
    private static final Map<Long, Long> endsUs = new ConcurrentHashMap<>();

    @RealObject private MediaMuxer muxer;

    @Override
    @Implementation
    protected void __constructor__(String path, int format) throws IOException {
        super.__constructor__(path, format);
        long handle = ReflectionHelpers.getField(muxer, "mNativeObject");
        paths.put(handle, path);
        tracks.put(handle, new ArrayList<>());
    }

    @Implementation
    protected static int nativeAddTrack(long handle, String[] keys, Object[] values) {
        MediaFormat format = new MediaFormat();
        for (int i = 0; i < keys.length; i++) {
            Object value = values[i];
            if (value instanceof Integer) format.setInteger(keys[i], (Integer) value);
            else if (value instanceof Long) format.setLong(keys[i], (Long) value);
            else if (value instanceof Float) format.setFloat(keys[i], (Float) value);
            else if (value instanceof String) format.setString(keys[i], (String) value);
            else if (value instanceof ByteBuffer) format.setByteBuffer(keys[i], (ByteBuffer) value);
        }
        List<MediaFormat> formats = tracks.get(handle);
        if (formats != null) formats.add(format);
        return ShadowMediaMuxer.nativeAddTrack(handle, keys, values);
    }

    @Implementation
    protected static void nativeWriteSampleData(long handle, int trackIndex, ByteBuffer buffer, int offset, int size,
            long presentationTimeUs, int flags) {
        endsUs.merge(handle, presentationTimeUs, Math::max);
        ShadowMediaMuxer.nativeWriteSampleData(handle, trackIndex, buffer, offset, size, presentationTimeUs, flags);
    }

    @Implementation
    protected static void nativeStop(long handle) {
        ShadowMediaMuxer.nativeStop(handle);
        String path = paths.remove(handle);
        List<MediaFormat> formats = tracks.remove(handle);
        Long endUs = endsUs.remove(handle);
        if (path == null || formats == null) return;
        for (MediaFormat format : formats) {
            format.setLong(MediaFormat.KEY_DURATION, endUs == null ? 0L : endUs);
            ShadowMediaExtractor.addTrack(DataSource.toDataSource(path), format, new byte[0]);
        }
    }
}
