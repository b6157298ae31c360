package app.viewport

import android.util.Size
import kotlin.math.max
import kotlin.math.roundToInt

/**
 * The part of a surface that a frame is drawn into (the GL viewport): its size and its origin
 * x, y (left, top), rewritten as the surface or the scale mode changes.
 */
class ScreenViewport @JvmOverloads constructor(
    @JvmField var width: Int,
    @JvmField var height: Int,
    @JvmField var x: Int = 0,
    @JvmField var y: Int = 0,
) {
    constructor(size: Size) : this(size.width, size.height)

    val left: Int get() = x
    val top: Int get() = y

    companion object {
        /**
         * Sets [viewport] so that the media covers the whole surface, centered, its overflow cut
         * off: media 1080x1920 on a surface 1080x1080 gives size 1080x1920 at origin (0, -420).
         */
        @JvmStatic
        fun computeViewport(viewport: ScreenViewport, surfaceWidth: Int, surfaceHeight: Int, mediaWidth: Int, mediaHeight: Int) {
            val scale = max(surfaceWidth.toFloat() / mediaWidth, surfaceHeight.toFloat() / mediaHeight)
            viewport.width = (mediaWidth * scale).roundToInt()
            viewport.height = (mediaHeight * scale).roundToInt()
            viewport.x = ((surfaceWidth - mediaWidth * scale) / 2f).roundToInt()
            viewport.y = ((surfaceHeight - mediaHeight * scale) / 2f).roundToInt()
        }
    }
}
