package app.coordinates

import android.util.Size
import com.fenriro.sdk.veui.domain.ObjectEffectCoordinatesParams

/**
 * Where a new object effect of width x height first sits on a draw surface of availableSize: its
 * centre at the relative point (relativeX, relativeY), the middle unless given, at the given scale
 * and unrotated. For example 200 x 100 on 1080 x 1920 at the middle gives x 440, y 910.
 */
fun createEffectCoordinates(
    width: Float,
    height: Float,
    availableSize: Size,
    scale: Float = 1f,
    relativeX: Float = 0.5f,
    relativeY: Float = 0.5f,
): ObjectEffectCoordinatesParams = ObjectEffectCoordinatesParams(
    availableSize.width * relativeX - width / 2f,
    availableSize.height * relativeY - height / 2f,
    width,
    height,
    scale,
    0f,
)
