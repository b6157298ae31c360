package app.coordinates

import android.graphics.Matrix
import android.util.Size
import com.fenriro.sdk.core.effects.QuadRenderParams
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

/**
 * Sets quad's corners to where an object effect is drawn: its box (x, y, width, height) scaled by
 * scale and turned by rotation degrees, both about the box's centre. matrix is reset and used
 * for the mapping. For example 200 x 100 at (440, 910), scale 2, no rotation gives the corners
 * (340, 860), (740, 860), (340, 1060), (740, 1060).
 */
fun applyTransform(
    quad: QuadRenderParams,
    x: Float,
    y: Float,
    width: Float,
    height: Float,
    scale: Float,
    rotation: Float,
    matrix: Matrix,
) {
    val centerX = x + width / 2f
    val centerY = y + height / 2f
    matrix.reset()
    matrix.setScale(scale, scale, centerX, centerY)
    matrix.postRotate(rotation, centerX, centerY)
    // The quad's order: top-left, top-right, bottom-left, bottom-right.
    val corners = floatArrayOf(x, y, x + width, y, x, y + height, x + width, y + height)
    matrix.mapPoints(corners)
    quad.setCorners(corners[0], corners[1], corners[2], corners[3], corners[4], corners[5], corners[6], corners[7])
}
