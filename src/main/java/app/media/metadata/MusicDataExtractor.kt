/*
 * Reads an audio URI's duration and its decoded, normalized samples. It keeps per-URI results in
 * maps owned by this instance. getDuration answers synchronously through the injected reader and
 * falls back to 0 on any failure. loadMetadata suspends while it decodes on the IO dispatcher, and
 * yields null when decoding fails or returns nothing.
 */
package app.media.metadata

import android.content.Context
import android.net.Uri
import android.util.Log
import app.audio2.DurationExtractor
import app.effects7.SoundRawData
import com.fenriro.sdk.ve.media.AudioDataLoader
import com.fenriro.sdk.ve.media.NormalizationMode
import coroutines.CoroutineLauncher
import kotlinx.coroutines.Dispatchers

class MusicDataExtractor(
    private val context: Context,
    private val durationReader: DurationExtractor
) {
    /**
     * Maps each URI to its last successfully read duration. A stored 0 counts as absent, so such
     * URIs are read again.
     */
    private val durationCache = LinkedHashMap<Uri, Long>()
    private val metadataCache = LinkedHashMap<Uri, SoundRawData?>()


    fun getDuration(uri: Uri): Long {
        val cacheValue = durationCache[uri]
        // A zero entry is not trusted: if the reader returned 0 once, the next call asks it again
        // instead of reusing the 0.
        if (cacheValue != null && cacheValue != 0L) return cacheValue
        return try {
            val duration = durationReader.getDuration(context, uri)
            durationCache[uri] = duration
            duration
        } catch (cause: Throwable) {
            // Catching Throwable covers errors as well as exceptions. A failure is logged but not
            // stored, and 0 is returned, the same value as an unknown duration.
            Log.w(TAG, "Cannot extract duration: ", cause)
            0L
        }
    }

    suspend fun loadMetadata(uri: Uri): SoundRawData? {
        // A null from the map means either no entry or a stored null, so both cases go on to
        // decode.
        val cacheValue = metadataCache[uri]
        return if (cacheValue == null) {
            val value = CoroutineLauncher.withContext(Dispatchers.IO) {
                // runCatching turns any decoding failure into null instead of letting it escape
                // the coroutine.
                runCatching {
                    // The loader's sample rate and channel count are kept, and its short samples
                    // are wrapped as a list.
                    AudioDataLoader.decodeAudioNormalized(context, uri, NormalizationMode.REDUCED, 24)
                        ?.let { SoundRawData(it.sampleRate, it.channelCount, it.shorts().asList()) }
                }.getOrNull()
            }
            value
        } else {
            cacheValue
        }
    }


    companion object {
        private const val TAG = "MusicDataExtractor"
    }
}
