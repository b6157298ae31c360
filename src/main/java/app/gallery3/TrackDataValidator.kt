/*
 * Checks whether a URI names a usable local audio track. Network URLs and non-file URLs are
 * rejected first. After that, the path's media type must be audio, its duration must be readable
 * and at least the minimum, and a .wav file must have a header whose audio format is 1.
 */
package app.gallery3

import android.net.Uri
import android.util.Log
import android.webkit.URLUtil
import app.audio2.DurationExtractor
import app.camera.ar.PipHelper
import app.media.MediaType
import app.graphics.BitmapPixels
import java.io.File
import java.io.FileInputStream
import java.io.IOException
import java.util.Locale

class TrackDataValidator(private val metadataReader: DurationExtractor) {

    fun validate(uri: Uri, minDurationMs: Long): TrackValidationResult? {
        Log.d("TrackDataValidator", "Validate track = $uri")
        return when {
            URLUtil.isNetworkUrl(uri.toString()) -> TrackValidationResult.NETWORK_URL
            !URLUtil.isFileUrl(uri.toString()) -> TrackValidationResult.WRONG_PATH
            else -> {

                val path  = requireNotNull(uri.path)

                val mediaType = PipHelper.getMediaTypeFromPath(path)

                if (mediaType != MediaType.AUDIO) {
                    return TrackValidationResult.UNSUPPORTED_FORMAT
                }

                // IO and argument errors while reading the duration count as a broken file; other
                // exceptions propagate.
                val duration = try {
                    metadataReader.getDurationFromPath(path)
                } catch (e: IOException) {
                    Log.w("TrackDataValidator", "Cannot validate track uri = $uri", e)
                    return TrackValidationResult.BROKEN_FILE
                } catch (e: IllegalArgumentException) {
                    Log.w("TrackDataValidator", "Cannot validate track uri = $uri", e)
                    return TrackValidationResult.BROKEN_FILE
                }

                // For example, with minDurationMs 5000 a 3000 ms file gives MIN_DURATION, while
                // exactly 5000 ms passes.
                if (duration >= minDurationMs) {
                    val file = File(path)
                    val extension = file.extension.lowercase(Locale.ENGLISH)

                    if (extension == "wav") {
                        val header = runCatching {
                            FileInputStream(file).use(BitmapPixels::readWavHeader)
                        }.getOrNull()

                        // A header that cannot be read becomes null and fails this check, so an
                        // unreadable WAV counts as an unsupported format.
                        if (header?.audioFormat?.toInt() != 1) {
                            TrackValidationResult.UNSUPPORTED_FORMAT

                        } else TrackValidationResult.ACCEPTABLE
                    } else TrackValidationResult.ACCEPTABLE
                } else TrackValidationResult.MIN_DURATION

            }
        }
    }
}
