package encoding

import app.audio2.CodecProfile
import kotlin.math.roundToInt

/**
 * The video bitrate (bits per second) that a recording or export of the given size is encoded
 * at: the pixels drawn per second times the bits that the codec spends on a pixel. HEVC needs about
 * half of what AVC baseline needs, AVC's main and high profiles three quarters. At speed 2 twice as
 * many frames land in each second of video; high quality doubles the bits per pixel.
 */
object BitrateCalculator {
    private const val FRAME_RATE = 30

    @JvmStatic
    fun calculate(width: Int, height: Int, codec: CodecProfile, speedFactor: Float, highQuality: Boolean): Int {
        val bitsPerPixel = when (codec) {
            CodecProfile.HEVC -> 0.075f
            CodecProfile.AVC_PROFILES -> 0.11f
            CodecProfile.BASELINE -> 0.15f
        } * if (highQuality) 2 else 1
        // 720 x 1280 at 30 frames a second in AVC baseline: about 4.1 Mbit/s.
        return (width.toFloat() * height * FRAME_RATE * speedFactor * bitsPerPixel).roundToInt()
    }
}
