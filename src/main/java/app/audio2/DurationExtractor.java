/*
 * Measures a media item's duration in milliseconds. It opens the item with MediaExtractor, picks
 * the first audio or video track according to isVideo, and reads that track's durationUs, or else
 * the latest sample time near the end of the stream. getDuration keeps results for content URIs in
 * DurationCache, keyed by isVideo and the URI. Other URIs and file paths are measured on every
 * call. getDurationUs releases the extractor it is given, so callers must not use that extractor
 * afterwards.
 */
package app.audio2;

import android.content.Context;
import android.media.MediaExtractor;
import android.media.MediaFormat;
import android.net.Uri;
import android.util.Log;
import android.util.LruCache;
import android.webkit.URLUtil;

import java.io.IOException;

import kotlin.text.StringsKt;

import cache.SizedCache;

public final class DurationExtractor {
    /**
     * Chooses the mime prefix, video/ when true and audio/ when false. It is also part of the
     * cache key, so the audio and video durations of one URI are cached separately.
     */
    public final boolean isVideo;

    public DurationExtractor(boolean isVideo) {
        this.isVideo = isVideo;
    }

    public final long getDuration(Context context, Uri uri) {
        try {
            Long duration = null;
            // Only URIs that URLUtil treats as content URLs go through the cache; any other scheme
            // is measured on every call.
            if (URLUtil.isContentUrl(uri.toString())) {
                SizedCache sizedCache = DurationCache.durationCache;
                CacheKey cacheKey = new CacheKey(this.isVideo, uri);
                LruCache lruCache = sizedCache.entries;
                // A miss yields null and triggers extraction. Values are stored in microseconds
                // and divided only on return.
                duration = (Long) lruCache.get(cacheKey);
                if (duration == null) {
                    MediaExtractor mediaExtractor = new MediaExtractor();
                    try {
                        mediaExtractor.setDataSource(context, uri, null);

                        duration = Long.valueOf(getDurationUs(mediaExtractor));
                    } finally {
                        mediaExtractor.release();
                    }
                    // Stored only after extraction succeeds, so a throw from setDataSource or
                    // getDurationUs leaves nothing cached.
                    lruCache.put(cacheKey, duration);
                }
            } else {
                MediaExtractor mediaExtractor2 = new MediaExtractor();
                try {
                    mediaExtractor2.setDataSource(context, uri, null);
                    duration = Long.valueOf(getDurationUs(mediaExtractor2));
                } finally {
                    mediaExtractor2.release();
                }
            }
            // Integer division from microseconds to milliseconds, e.g. 3456789 us becomes 3456 ms.
            return duration / 1000;
        } catch (Throwable throwable) {
            // Any Throwable, including the checked IOException from setDataSource, leaves
            // unwrapped.
            throw rethrow(throwable);
        }
    }

    /**
     * Same measurement for a filesystem path, never cached; IOException from setDataSource is
     * declared.
     */
    public final long getDurationFromPath(String path) throws IOException {
        MediaExtractor mediaExtractor = new MediaExtractor();
        try {
            mediaExtractor.setDataSource(path);
            return getDurationUs(mediaExtractor) / 1000;
        } finally {
            mediaExtractor.release();
        }
    }

    /**
     * Returns microseconds, taken from the selected track's metadata or from its samples.
     */
    public final long getDurationUs(MediaExtractor mediaExtractor) {
        String mimePrefix = this.isVideo ? "video/" : "audio/";
        int trackCount = mediaExtractor.getTrackCount();
        // Falls back to track 0 when a track format cannot be read.
        int trackIndex = 0;
        int index = 0;
        // Walks the tracks in order and stops at the first whose mime starts with mimePrefix,
        // compared case-sensitively. With no match, trackIndex is -1 when it reaches selectTrack.
        while (true) {
            if (index >= trackCount) {
                trackIndex = -1;
                break;
            }
            try {
                MediaFormat trackFormat = mediaExtractor.getTrackFormat(index);
                String string = trackFormat.getString("mime");
                trackFormat.toString();
                if (string != null && StringsKt.startsWith(string, mimePrefix, false)) {
                    trackIndex = index;
                    break;
                }
                index++;
            } catch (Throwable e) {
                Log.w("DurationExtractor", "Cannot setup track position: fallback to 0", null);
                break;
            }
        }

        mediaExtractor.selectTrack(trackIndex);
        MediaFormat trackFormat2 = mediaExtractor.getTrackFormat(trackIndex);
        // Fast path: the track's declared duration in microseconds is returned as is.
        if (trackFormat2.containsKey("durationUs")) {
            mediaExtractor.release();
            return trackFormat2.getLong("durationUs");
        }
        // Seeking to Long.MAX_VALUE lands near the end, so only
        // the tail is scanned.
        mediaExtractor.seekTo(Long.MAX_VALUE, MediaExtractor.SEEK_TO_CLOSEST_SYNC);
        // Starts at the sample at the seek position and keeps the largest presentation time over
        // the remaining samples. The result is the start of the latest sample, not counting that
        // sample's own length.
        long sampleTime = mediaExtractor.getSampleTime();
        while (mediaExtractor.advance()) {
            sampleTime = Math.max(sampleTime, mediaExtractor.getSampleTime());
        }
        mediaExtractor.release();
        return sampleTime;
    }

    // Rethrows checked exceptions without declaring them.
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException rethrow(Throwable thrown) throws T {
        // The cast to T is erased, so the original throwable propagates unchanged without a throws
        // clause.
        throw (T) thrown;
    }
}
