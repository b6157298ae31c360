/*
 * Formats a MediaFormat and a list of candidate codecs into a one-line readable summary. describe
 * picks the first encoder whose capabilities support the format. It then appends the MIME type,
 * profile, codec name, key frame interval, bitrate and hardware acceleration. Values that are
 * absent or fail to read print as unknown. Profile, interval, bitrate and acceleration are read
 * only on API 29 and later.
 */
package app.audio2

import android.media.MediaCodecInfo
import android.media.MediaFormat
import android.os.Build

class MediaFormatParams(val mediaFormat: MediaFormat, val codecs: List<MediaCodecInfo>) {

    fun describe() = buildString {
        val codec: MediaCodecInfo? = codecs.firstOrNull() {
            // Capability lookups can throw for an unsupported MIME type; runCatching turns that
            // into no match.
            it.isEncoder && runCatching {
                it.getCapabilitiesForType(mediaFormat.getString(MediaFormat.KEY_MIME))
                    ?.isFormatSupported(mediaFormat) == true
            }.getOrDefault(false)
        }

        // A missing or unreadable bitrate becomes null and later prints as unknown.
        val bitrate = runCatching {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
                mediaFormat.getInteger(MediaFormat.KEY_BIT_RATE)
            } else {
                null
            }
        }.getOrNull()

        append("mime = ")
        append(mediaFormat.getString(MediaFormat.KEY_MIME))
        append("; profile = ")
        append(
            (if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
                mediaFormat.getInteger(MediaFormat.KEY_PROFILE, -1)
            } else {
                -1
            }).takeIf { it != -1 }?.toString() ?: "unknown"
        )
        append("; name = ")
        append(codec?.name)
        append("; i-frame-interval = ")
        // The interval may be stored as a float or an integer, so the float read comes first and
        // the integer read is tried only when it yields nothing; below API 29 append receives null
        // and writes the text null.
        append(if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
            (runCatching { mediaFormat.getFloat(MediaFormat.KEY_I_FRAME_INTERVAL, -1f) }.getOrNull()
                ?.takeIf { fl -> fl != -1f }?.toString() ?: "unknown")
                .takeIf { s -> s != "unknown" }
                ?: runCatching { mediaFormat.getInteger(MediaFormat.KEY_I_FRAME_INTERVAL, -1) }
                    .getOrNull()?.takeIf { i -> i != -1 }?.toString() ?: "unknown"
        } else {
            null
        })
        append("; bitrate = ")
        // Divides by 2^20, so 4,194,304 prints as 4.00 Mbs; the number format follows the default
        // locale.
        append(bitrate?.let { "%.2f Mbs".format(it / 1048576f) } ?: "unknown")
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
        append("; hardwareAccelerated = ")
            append(codec?.isHardwareAccelerated)
        }
    }

    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is MediaFormatParams) return false

        if (mediaFormat != other.mediaFormat) return false
        if (codecs != other.codecs) return false

        return true
    }

    override fun hashCode(): Int {
        var result = mediaFormat.hashCode()
        result = 31 * result + codecs.hashCode()
        return result
    }

    override fun toString(): String {
        return "MediaFormatParams(mediaFormat=$mediaFormat, codecs=$codecs)"
    }


}
