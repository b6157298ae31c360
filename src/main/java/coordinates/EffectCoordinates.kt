package coordinates

import android.util.Size
import app.coordinates.CoordinatesFactory
import com.fenriro.sdk.veui.domain.ObjectEffectCoordinatesParams

/**
 * Where a new object effect's box first sits on the video, in the form with defaults that VideoEditorFragment calls
 * for a picked sticker and a rendered image (CoordinatesFactory.create: bits 1 and 2 the box's top-left, 64 and 128
 * the relative point of its centre, the middle by default); bit 32 stands for the scale's default, 1, so 995 places a
 * sticker in the middle unscaled, and 963 an image in the middle at the scale it was rendered at.
 */
object EffectCoordinates {
    @JvmStatic
    fun createParams(
        x: Float,
        y: Float,
        width: Int,
        height: Int,
        availableSize: Size,
        scale: Float,
        relativeX: Float,
        relativeY: Float,
        defaults: Int,
    ): ObjectEffectCoordinatesParams = CoordinatesFactory.create(
        x, y, width, height, availableSize, if (defaults and 32 != 0) 1f else scale, relativeX, relativeY, defaults,
    )
}
