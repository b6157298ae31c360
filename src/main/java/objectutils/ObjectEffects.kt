package objectutils

import android.graphics.Matrix
import app.coordinates.applyTransform
import com.fenriro.sdk.core.effects.QuadRenderParams
import effects3.ObjectEffect

/** The quad that the effect's bitmap is drawn into: its box, scale and rotation on the preview. */
fun ObjectEffect.toEffect(): QuadRenderParams {
    val quad = QuadRenderParams()
    val params = getCoordinatesParams2()
    applyTransform(quad, params.x, params.y, params.width, params.height, params.scale, params.rotation, Matrix())
    return quad
}
