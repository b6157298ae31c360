package app.parcel.base

import android.media.MediaCodecList
import android.media.MediaFormat
import android.util.Size
import app.effects7.AspectRatioProvider
import app.effects7.AspectRatioProvider2
import app.video.Resolution
import app.video.VideoResolution
import com.fenriro.sdk.core.AspectRatio
import kotlin.math.roundToInt

/**
 * Sizes video frames: a resolution names the frame's shorter side, and the aspect ratio (width
 * over height) gives the longer one, rounded to an even number of pixels as encoders need. A
 * ratio that isn't positive (an export variant's unset one) takes the provider's default.
 */
class ClipFactory(private val aspectRatioProvider: AspectRatioProvider) {

    constructor() : this(AspectRatioProvider2())

    fun resolveSize(resolution: VideoResolution, aspectRatio: AspectRatio): Size {
        val aspect = aspectRatio.aspect.takeIf { it > 0.0 } ?: aspectRatioProvider.createAspectRatio().aspect
        val shorter = resolution.size
        val longer = (shorter * maxOf(aspect, 1.0 / aspect) / 2.0).roundToInt() * 2
        return if (aspect < 1.0) Size(shorter, longer) else Size(longer, shorter)
    }

    /**
     * The resolution that an export is encoded at: the requested one or, where none of the
     * device's H.264 encoders takes that frame (either way round), the largest smaller one that
     * one does. Without encoder information the request stands.
     */
    fun toExportResolution(resolution: VideoResolution): Resolution {
        val encoders = MediaCodecList(MediaCodecList.REGULAR_CODECS).codecInfos
            .filter { it.isEncoder && MediaFormat.MIMETYPE_VIDEO_AVC in it.supportedTypes }
            .map { it.getCapabilitiesForType(MediaFormat.MIMETYPE_VIDEO_AVC).videoCapabilities }
        if (encoders.isEmpty()) return resolution
        val aspectRatio = aspectRatioProvider.createAspectRatio()
        return VideoResolution.entries.filter { it.size <= resolution.size }.lastOrNull { candidate ->
            val size = resolveSize(candidate, aspectRatio)
            encoders.any { it.isSizeSupported(size.width, size.height) || it.isSizeSupported(size.height, size.width) }
        } ?: resolution
    }
}
