/*
 * Wraps a media Uri and opens the underlying HostFragment lazily, through an EditorTask of kind 5,
 * on first need. For local URIs, last-modified time and length are memoised in MediaCache under
 * CacheKeys that differ only in their flag and sentinel; other URIs query the source on every
 * call. close releases the source only if it was ever created.
 */
package app.media;

import app.editor.EditorTask;

import android.content.Context;
import android.net.Uri;
import android.webkit.URLUtil;

import java.io.Closeable;

import kotlin.Lazy;
import kotlin.LazyKt;
import kotlin.LazyThreadSafetyMode;
import kotlin.text.StringsKt;

public final class MediaSource implements Closeable {

    public final Uri uri;
    public final Lazy lazySource;
    public final boolean isLocal;

    public MediaSource(final Context context, Uri nullCallback) {
        this.uri = nullCallback;
        // LazyThreadSafetyMode.NONE does no locking, so first access must stay on one thread or
        // two sources may be built.
        this.lazySource = LazyKt.lazy(LazyThreadSafetyMode.NONE, new EditorTask(5, context, this));

        // Content URIs always count as local, and a URI with no path never does. Any other URI is
        // local only when its path starts with the files directory's.
        boolean handleAndroidContentUri = URLUtil.isContentUrl(nullCallback.toString());
        boolean local = true;
        if (!handleAndroidContentUri) {
            String uriPath = nullCallback.getPath();
            if (uriPath != null) {
                String filesPath = context.getFilesDir().getPath();
                if (!uriPath.startsWith(filesPath)) {
                    local = false;
                }
            } else {
                local = false;
            }
        }
        this.isLocal = local;
    }

    @Override
    public void close() {
        // Checking isInitialized avoids opening a source just to release it.
        if (this.lazySource.isInitialized()) {
          ((HostFragment) this.lazySource.getValue()).source.release();
        }

    }

    public long getLastModified() {
        if (!this.isLocal) {
          return ((HostFragment) this.lazySource.getValue()).lastModified();
        } else {
          // The time key uses true and Long.MIN_VALUE and the length key uses false and
          // Long.MAX_VALUE, so both values for one uri coexist in the cache.
          CacheKey cacheKey = new CacheKey(this.uri, true, Long.MIN_VALUE);
          Long cached = (Long) MediaCache.cache.entries.get(cacheKey);
          // A miss returns null; the value is then read once and stored, so later calls for the
          // same uri skip the source.
          if (cached != null) {
            return cached;
          } else {
            long lastModified = ((HostFragment) this.lazySource.getValue()).lastModified();
            MediaCache.cache.entries.put(cacheKey, Long.valueOf(lastModified));
            return lastModified;
          }
        }
      }

    public long getLength() {
        if (!this.isLocal) {
          return ((HostFragment) this.lazySource.getValue()).length();
        } else {
          CacheKey cacheKey = new CacheKey(this.uri, false, Long.MAX_VALUE);
          Long cached = (Long) MediaCache.cache.entries.get(cacheKey);
          if (cached != null) {
            return cached;
          } else {
            long length = ((HostFragment) this.lazySource.getValue()).length();
            MediaCache.cache.entries.put(cacheKey, Long.valueOf(length));
            return length;
          }
        }
      }

}
