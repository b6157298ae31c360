package app.pip

import android.graphics.Rect
import android.util.Size
import app.overlay.PiPParamsSourceDrawData
import kotlin.math.max
import kotlin.math.roundToInt

/**
 * The shape of the camera when it is the only layer (kind 7, the default composition): the frame
 * covers the whole output, centred, keeping its aspect ratio, so what overflows is cut off. Output
 * 1080x1920 with a 1280x720 frame gives 3413x1920 at x -1166.
 */
class PiPCameraParamsConfig(private val kind: Int) : (Size, Size) -> PiPParamsSourceDrawData? {
    override fun invoke(outputSize: Size, frameSize: Size): PiPParamsSourceDrawData {
        val scale = max(
            outputSize.width.toFloat() / frameSize.width,
            outputSize.height.toFloat() / frameSize.height
        )
        val width = (frameSize.width * scale).roundToInt()
        val height = (frameSize.height * scale).roundToInt()
        val left = (outputSize.width - width) / 2
        val top = (outputSize.height - height) / 2
        return PiPParamsSourceDrawData(Rect(left, top, left + width, top + height), null)
    }
}
