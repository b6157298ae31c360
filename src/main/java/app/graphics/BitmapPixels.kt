package app.graphics

import app.audio2.WavHeader
import java.io.DataInputStream
import java.io.IOException
import java.io.InputStream
import java.nio.ByteBuffer
import java.nio.ByteOrder

/**
 * Reads a WAV file's header in the layout CommonUtils.writeWavFile writes: "RIFF", its size,
 * "WAVE", then the "fmt " chunk with the format, channels, sample rate and sample size, all
 * little-endian.
 */
object BitmapPixels {

    /** Throws IOException when the stream is too short or doesn't start with a RIFF/WAVE fmt chunk. */
    @JvmStatic
    fun readWavHeader(input: InputStream): WavHeader {
        val bytes = ByteArray(36)
        DataInputStream(input).readFully(bytes)
        val tag = { offset: Int -> String(bytes, offset, 4, Charsets.US_ASCII) }
        if (tag(0) != "RIFF" || tag(8) != "WAVE" || tag(12) != "fmt ") {
            throw IOException("Not a WAV header")
        }
        val buffer = ByteBuffer.wrap(bytes).order(ByteOrder.LITTLE_ENDIAN)
        return WavHeader(buffer.getShort(20), buffer.getShort(22), buffer.getInt(24), buffer.getShort(34))
    }
}
