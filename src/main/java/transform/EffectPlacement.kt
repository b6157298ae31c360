package transform

import android.graphics.Matrix
import app.coordinates.applyTransform
import com.fenriro.sdk.core.effects.QuadRenderParams

/** AppUtils' name for placing an object effect's quad: app.coordinates.applyTransform does it. */
object EffectPlacement {

    @JvmStatic
    fun applyCoordinates(
        quad: QuadRenderParams,
        x: Float,
        y: Float,
        width: Float,
        height: Float,
        scale: Float,
        rotation: Float,
        matrix: Matrix,
    ) = applyTransform(quad, x, y, width, height, scale, rotation, matrix)
}
