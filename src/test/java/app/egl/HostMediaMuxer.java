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

import java.nio.ByteBuffer;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/**
 * Robolectric's MediaMuxer writes the samples to its file as they come, and its MediaExtractor can't read that file,
 * as the device's reads a muxed one: each track that the muxer gets is given to Robolectric's MediaExtractor for the
 * file's path, its format with the duration up to its last sample written.
 */
@Implements(MediaMuxer.class)
public class HostMediaMuxer extends ShadowMediaMuxer {
    private static final Map<Long, String> paths = new ConcurrentHashMap<>();
    private static final Map<Long, List<MediaFormat>> formats = new ConcurrentHashMap<>();
    @RealObject private MediaMuxer muxer;

    @Override
    @Implementation
    protected void __constructor__(String path, int format) throws java.io.IOException {
        super.__constructor__(path, format);
        long handle = ReflectionHelpers.getField(muxer, "mNativeObject");
        paths.put(handle, path);
        formats.put(handle, new ArrayList<>());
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
        List<MediaFormat> tracks = formats.get(handle);
        if (tracks != null) {
            tracks.add(format);
            ShadowMediaExtractor.addTrack(DataSource.toDataSource(paths.get(handle)), format, new byte[0]);
        }
        return ShadowMediaMuxer.nativeAddTrack(handle, keys, values);
    }

    @Implementation
    protected static void nativeWriteSampleData(long handle, int track, ByteBuffer buffer, int offset, int size, long timeUs, int flags) {
        List<MediaFormat> tracks = formats.get(handle);
        if (tracks != null && track < tracks.size()) {
            MediaFormat format = tracks.get(track);
            format.setLong(MediaFormat.KEY_DURATION, Math.max(format.getLong(MediaFormat.KEY_DURATION), timeUs));
        }
        ShadowMediaMuxer.nativeWriteSampleData(handle, track, buffer, offset, size, timeUs, flags);
    }

    @Implementation
    protected static void nativeStop(long handle) {
        ShadowMediaMuxer.nativeStop(handle);
        paths.remove(handle);
        formats.remove(handle);
    }
}
