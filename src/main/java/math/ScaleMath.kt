package math

import kotlin.math.roundToInt

/**
 * The scale that a drawing keeps as an effect (DrawToolClickListener: the video's width over the draw view's), in the
 * hundredths that the editor tells scales apart by (ViewGestureHandler holds a scale within 0.01 of its base as the
 * base): 720 / 1080 gives 0.67.
 */
object ScaleMath {
    @JvmStatic
    fun adjustScale(scale: Float): Float = (scale * 100.0f).roundToInt() / 100.0f
}
