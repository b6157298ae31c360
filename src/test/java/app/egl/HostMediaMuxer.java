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
 * registers; on the device a muxed file is read back. Here each track that the muxer is given is registered with the
 * extractor for its file as it comes (the export reads the file's duration before the audio's stop), each as long as
 * the last sample's time written so far.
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
        format.setLong(MediaFormat.KEY_DURATION, 0L);
        List<MediaFormat> formats = tracks.get(handle);
        if (formats != null) {
            formats.add(format);
            ShadowMediaExtractor.addTrack(DataSource.toDataSource(paths.get(handle)), format, new byte[0]);
        }
        return ShadowMediaMuxer.nativeAddTrack(handle, keys, values);
    }

    @Implementation
    protected static void nativeWriteSampleData(long handle, int trackIndex, ByteBuffer buffer, int offset, int size,
            long presentationTimeUs, int flags) {
        long endUs = endsUs.merge(handle, presentationTimeUs, Math::max);
        List<MediaFormat> formats = tracks.get(handle);
        if (formats != null) for (MediaFormat format : formats) format.setLong(MediaFormat.KEY_DURATION, endUs);
        ShadowMediaMuxer.nativeWriteSampleData(handle, trackIndex, buffer, offset, size, presentationTimeUs, flags);
    }

    @Implementation
    protected static void nativeStop(long handle) {
        ShadowMediaMuxer.nativeStop(handle);
        paths.remove(handle);
        tracks.remove(handle);
        endsUs.remove(handle);
    }
}
