package xe;

import android.media.MediaDataSource;

import java.nio.ByteBuffer;

/**
 * Stand-in for Glide's byte-buffer media data source under its shrunk name (app.media.MediaSupport hands one to
 * a retriever or an extractor): reads the buffer's bytes up to its limit. kind is the shrunk class's role; the
 * project creates only 0, this one.
 */
public final class z_2 extends MediaDataSource {
    private final ByteBuffer data;
    public final int kind;

    public z_2(ByteBuffer data, int kind) {
        this.data = data;
        this.kind = kind;
    }

    @Override
    public int readAt(long position, byte[] buffer, int offset, int size) {
        if (position >= data.limit()) {
            return -1;
        }
        data.position((int) position);
        int count = Math.min(size, data.remaining());
        data.get(buffer, offset, count);
        return count;
    }

    @Override
    public long getSize() {
        return data.limit();
    }

    @Override
    public void close() {
        // Nothing to release: the buffer stays its owner's.
    }
}
