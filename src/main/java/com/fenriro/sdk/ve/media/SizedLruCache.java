/*
 * LruCache whose entry sizes are measured in KiB, with the mode choosing between ByteBuffer and
 * Bitmap entries.
 */
package com.fenriro.sdk.ve.media;

import android.graphics.Bitmap;
import android.net.Uri;
import android.util.LruCache;

import java.nio.ByteBuffer;

public final class SizedLruCache extends LruCache {
    public final int mode;

    public SizedLruCache(int maxSize, int mode) {
        super(maxSize);
        this.mode = mode;
    }

    @Override
    public final int sizeOf(Object key, Object value) {
        // Mode 0 sizes CacheKey to ByteBuffer entries by capacity, and any other mode sizes Uri to
        // Bitmap entries by byte count. Integer division makes any entry under 1024 bytes count as
        // 0.
        switch (mode) {
            case 0:
                CacheKey cacheKey = (CacheKey) key;
                ByteBuffer buffer = (ByteBuffer) value;
                cacheKey.getClass();
                buffer.getClass();
                return (buffer.capacity() / 1024);
            default:
                Uri uri = (Uri) key;
                Bitmap bitmap = (Bitmap) value;
                uri.getClass();
                bitmap.getClass();
                return (bitmap.getByteCount() / 1024);
        }
    }
}
