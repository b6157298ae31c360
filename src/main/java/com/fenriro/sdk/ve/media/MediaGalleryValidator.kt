/*
 * Classifies a media Uri as valid, unsupported or broken. It opens an FFmpeg extractor, reads the
 * mime and dimensions of its track format and, for video mimes, asks MediaCodec whether a decoder
 * supports that size. Results are cached per Uri and per VideoInfo, so repeated checks skip
 * extraction or decoder queries.
 */
package com.fenriro.sdk.ve.media

import android.content.Context
import android.media.MediaFormat
import android.net.Uri
import android.os.SystemClock
import android.util.Log
import android.util.Size
import com.google.android.exoplayer2.mediacodec.MediaCodecUtil.DecoderQueryException
import com.google.android.exoplayer2.mediacodec.MediaCodecUtil
import app.camera.ar.PipHelper
import app.media.MediaType
import app.gallery3.UriValidator
import app.gallery3.ValidationResult
import java.io.IOException

class MediaGalleryValidator( private val context: Context) : UriValidator {

    /**
     * Keyed by VideoInfo, so a file with an equal mime and size reuses an earlier decoder check
     * without querying MediaCodec.
     */
    private val validationCache = mutableMapOf<VideoInfo, ValidationResult>()
    private val uriResultCache = mutableMapOf<Uri, ValidationResult>()

    override fun validate(video: Uri): ValidationResult {
        val start = SystemClock.elapsedRealtime()
        val result = if (video == Uri.EMPTY) {
            ValidationResult.UNSUPPORTED_FORMAT
        } else {
            // Every outcome, BROKEN_FILE included, stays cached by Uri for the life of this
            // validator, so a file that changes later keeps its first result.
            uriResultCache.getOrPut(video) { resolve(video) }
        }
        val time = SystemClock.elapsedRealtime() - start
        Log.d("MediaGalleryValidator", "Validate video = $video, result = $result, time = $time")
        return result
    }

    private fun resolve(video: Uri): ValidationResult {
        val extractor = FFmpegMediaExtractor.open(context, video, true)
        if (extractor == null) {
            Log.w("MediaGalleryValidator", "Media = $video is broken", IOException("Failed to instantiate extractor"))
            return ValidationResult.BROKEN_FILE
        } else {
            // Errors are sorted here: IOException, IllegalArgumentException and ClassCastException
            // mean BROKEN_FILE, and DecoderQueryException means UNSUPPORTED_FORMAT.
            try {
                return readMediaInfo(extractor).let { info ->
                    if (info != null && PipHelper.getMediaTypeFromMime(info.mimeType) == MediaType.VIDEO) {
                        validationCache.getOrPut(info) {
                            val decoder = MediaCodecUtil.getDecoderInfos(info.mimeType, false, false).firstOrNull()
                            // Only the first decoder listed for the mime is asked, and -1.0 leaves
                            // the frame rate unchecked, so width and height decide. No decoder at
                            // all gives UNSUPPORTED_FORMAT.
                            if (decoder?.isVideoSizeAndRateSupportedV21(info.size.width, info.size.height, -1.0) == true) {
                                ValidationResult.VALID_FILE
                            } else {
                                Log.w("MediaGalleryValidator", "Media = $video is not supported: no decoder", null)
                                ValidationResult.UNSUPPORTED_FORMAT
                            }
                        }
                    } else {
                        Log.w("MediaGalleryValidator", "Media = $video is not supported: no info", null)
                        ValidationResult.UNSUPPORTED_FORMAT
                    }
                }
            } catch (e: IOException) {
                Log.w("MediaGalleryValidator", "Media = $video is broken", e)
                return ValidationResult.BROKEN_FILE
            } catch (e: IllegalArgumentException) {
                Log.w("MediaGalleryValidator", "Media = $video is broken", e)
                return ValidationResult.BROKEN_FILE
            } catch (e: DecoderQueryException) {
                Log.w("MediaGalleryValidator", "Media = $video is not supported: DecoderQueryException", e)
                return ValidationResult.UNSUPPORTED_FORMAT
            } catch (e: ClassCastException) {
                Log.w("MediaGalleryValidator", "Media = $video is broken", e)
                return ValidationResult.BROKEN_FILE
            } finally {
                // Runs after each return in the try block, so the extractor is released on every
                // path once it has been opened.
                extractor.release()
            }
        }
    }

    companion object {
        private fun readMediaInfo(extractor: FFmpegMediaExtractor): VideoInfo? {
            val format = extractor.trackFormat
            // A format with no mime gives null, and width and height are read only once a mime
            // exists.
            return format.getString(MediaFormat.KEY_MIME)?.let { mime ->
                val width = format.getInteger(MediaFormat.KEY_WIDTH)
                val height = format.getInteger(MediaFormat.KEY_HEIGHT)
                VideoInfo(mime, Size(width, height))
            }
        }
    }
}
