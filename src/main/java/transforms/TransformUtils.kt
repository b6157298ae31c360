package transforms

import android.graphics.Matrix
import app.coordinates.applyTransform
import com.fenriro.sdk.core.effects.QuadRenderParams

/** Object effects' render quads, under the name the editor's blur restore places them by. */
object TransformUtils {

    /** Sets the quad's corners to the box scaled and rotated about its centre (app.coordinates.applyTransform). */
    fun apply(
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
