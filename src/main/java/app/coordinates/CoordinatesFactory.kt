package app.coordinates

import android.util.Size
import com.fenriro.sdk.veui.domain.ObjectEffectCoordinatesParams

/**
 * Where a new object effect of width x height pixels sits on a draw surface of availableSize, in the form with
 * defaults that the captions task calls (EditorTaskLambda: a caption's bitmap on the preview). A set bit of
 * defaults stands for that argument's default: bits 1 and 2 for x and y, the box's top-left, which by default come
 * from the relative point of its centre, and bits 64 and 128 for that point, the middle by default; so 963 places
 * the box in the middle, as createEffectCoordinates places every new object effect. The box starts unrotated.
 */
object CoordinatesFactory {
    @JvmStatic
    fun create(
        x: Float,
        y: Float,
        width: Int,
        height: Int,
        availableSize: Size,
        scale: Float,
        relativeX: Float,
        relativeY: Float,
        defaults: Int,
    ): ObjectEffectCoordinatesParams {
        val placed = createEffectCoordinates(
            width.toFloat(),
            height.toFloat(),
            availableSize,
            scale,
            if (defaults and 64 != 0) 0.5f else relativeX,
            if (defaults and 128 != 0) 0.5f else relativeY,
        )
        return placed.copy(
            x = if (defaults and 1 != 0) placed.x else x,
            y = if (defaults and 2 != 0) placed.y else y,
        )
    }
}
