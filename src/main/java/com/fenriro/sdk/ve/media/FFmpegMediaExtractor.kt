/*
 * Wraps a native demuxer handle for one audio or video track and exposes it as an Android
 * MediaFormat plus a seek, read and advance cursor. open resolves the Uri to a readable path,
 * creates the handle and returns null when native init yields 0. The constructor asks native code
 * to load the format, which arrives through onAudioFormatLoaded or onVideoFormatLoaded and fills
 * trackFormat. Every other method passes the same handle to native code.
 */
package com.fenriro.sdk.ve.media

import android.content.Context
import android.media.MediaFormat
import android.net.Uri
import androidx.annotation.Keep
import com.google.android.exoplayer2.video.AvcConfig
import com.google.android.exoplayer2.video.HevcConfig
import java.nio.ByteBuffer
import com.google.android.exoplayer2.util.ParsableByteArray
import kotlin.properties.Delegates

class FFmpegMediaExtractor(private val nativeHandle: Long) {

    /**
     * Backed by Delegates.notNull, so reading it before either format callback has run throws
     * IllegalStateException.
     */
    var trackFormat: MediaFormat by Delegates.notNull()
        private set

    init {
        nativeLoadFormat(nativeHandle)
    }

    private external fun nativeLoadFormat(handle: Long)

    @Keep
    private fun onAudioFormatLoaded(
        codecName: String,
        sampleRate: Int,
        channelCount: Int,
        durationUs: Long,
        csd: ByteArray?,
    ) {
        val format = MediaFormat.createAudioFormat(
            "audio/${codecName}",
            sampleRate,
            channelCount
        )
        format.setLong(MediaFormat.KEY_DURATION, durationUs)
        if (csd != null) {
            format.setByteBuffer("csd-0", ByteBuffer.wrap(csd))
        }
        trackFormat = format
    }

    @Keep
    private fun onVideoFormatLoaded(
        codecName: String,
        width: Int,
        height: Int,
        rotationDegrees: Int,
        frameRate: Float,
        durationUs: Long,
        csd: ByteArray?,
    ) {
        // Only "h264" is rewritten, giving "video/avc". Other codec names pass into the MIME type
        // unchanged and take the generic branches below.
        val mime = "video/${codecName.replace("h264", "avc")}"
        val format = MediaFormat.createVideoFormat(
            mime,
            width,
            height
        )
        format.setInteger(MediaFormat.KEY_ROTATION, rotationDegrees)
        format.setInteger(MediaFormat.KEY_FRAME_RATE, frameRate.toInt())
        format.setLong(MediaFormat.KEY_DURATION, durationUs)

        // Input buffer size is estimated from the pixel count and the codec's minimal compression ratio.
        val maxPixels: Int
        val minCompressionRatio: Int
        when (mime) {
            "video/avc" -> {
                // AVC dimensions are rounded up to whole 16x16 macroblocks, so 1920x1080 gives
                // 120*68*256 = 2,088,960 pixels.
                maxPixels = ((height + 15) / 16) * ((width + 15) / 16) * 256
                minCompressionRatio = 2
            }
            "video/hevc" -> {
                maxPixels = height * width
                minCompressionRatio = 4
            }
            else -> {
                maxPixels = height * width
                minCompressionRatio = 1
            }
        }
        // The estimate is maxPixels*3/2 bytes divided by the ratio. The 1920x1080 AVC case gives
        // 2,088,960*3/4 = 1,566,720 bytes, and HEVC at the same size gives 2,073,600*3/8 =
        // 777,600.
        format.setInteger(
            MediaFormat.KEY_MAX_INPUT_SIZE,
            maxPixels * 3 / (minCompressionRatio * 2)
        )
        // AVC and HEVC config blobs are split into their initialization buffers, stored as csd-0,
        // csd-1 and so on. If parsing throws, the raw blob becomes csd-0, and a null blob sets no
        // csd keys.
        val csdBuffers = csd?.let {
            try {
                val reader = ParsableByteArray(csd)
                when (mime) {
                    "video/avc" -> AvcConfig.parse(reader).initializationData
                    "video/hevc" -> HevcConfig.parse(reader).initializationData
                    else -> listOf(it)
                }
            } catch (throwable: Throwable) {
                listOf(csd)
            }
        } ?: listOf()
        csdBuffers.forEachIndexed { index, bytes ->
            format.setByteBuffer("csd-${index}", ByteBuffer.wrap(bytes))
        }
        trackFormat = format
    }

    fun seekTo(timeUs: Long) = nativeSeekTo(nativeHandle, timeUs)

    fun advance() = nativeAdvance(nativeHandle)

    fun release() = nativeRelease(nativeHandle)

    /**
     * Fills byteBuffer from position 0 and sets its limit to the byte count. When native returns
     * -1, the limit becomes 0 and -1 is returned.
     */
    fun readSamples(byteBuffer: ByteBuffer): Int {
        byteBuffer.rewind()
        val size = readCurrentSamples(nativeHandle, byteBuffer).let {
            if (it == -1) null else it
        }
        byteBuffer.position(0)
        byteBuffer.limit(size ?: 0)
        return size ?: -1
    }

    fun isKeyFrame() = isCurrentSampleIFrame(nativeHandle)

    val sampleTimeUs: Long
        get() = getCurrentSampleTime(nativeHandle)

    private external fun nativeSeekTo(handle: Long, positionUs: Long)
    private external fun nativeAdvance(handle: Long): Boolean
    private external fun nativeRelease(handle: Long)
    private external fun isCurrentSampleIFrame(handle: Long): Boolean
    private external fun readCurrentSamples(handle: Long, output: ByteBuffer): Int
    private external fun getCurrentSampleTime(handle: Long): Long

    companion object {
        private external fun nativeInit(path: String, isVideo: Boolean): Long

        fun open(context: Context, uri: Uri, isVideo: Boolean): FFmpegMediaExtractor? {
            val path = FFmpegHelper.getSafPathForRead(context, uri)
            // A null path is passed as an empty string, and a native result of 0 means the open
            // failed.
            val handle = nativeInit(path ?: "", isVideo)
            if (handle != 0L) {
                return FFmpegMediaExtractor(handle)
            }
            return null
        }

        init {
            System.loadLibrary("native-ve-sdk")
        }
    }
}
