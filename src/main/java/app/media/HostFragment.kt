package app.media

import android.media.MediaFormat
import com.fenriro.sdk.ve.media.FFmpegMediaExtractor

/**
 * A [MediaSource]'s opened source: the audio extractor of its uri (EditorTask kind 5), released through
 * [source] when the media source closes. ExportTask reads an audio clip's span from it: [lastModified] is
 * when the source's audio starts, its first sample's time in microseconds (MediaSource caches it under
 * CacheKey's isForStart, initialUs), and [length] the audio's duration in milliseconds.
 */
internal class HostFragment(@JvmField val source: FFmpegMediaExtractor) {

    fun lastModified(): Long = source.sampleTimeUs

    fun length(): Long = source.trackFormat.getLong(MediaFormat.KEY_DURATION) / 1000L
}
