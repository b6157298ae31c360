package blur

import android.graphics.Bitmap
import app.utils.CommonUtils
import com.fenriro.sdk.veui.domain.ObjectEffectCoordinatesParams
import com.fenriro.sdk.veui.domain.effects.ShapeType

/** Readies a blur for the timeline (EditorEffectsManager.setEffect, before it converts the blur to an object effect). */
object TimelineBlurHelper {

    /**
     * The blur's shape mask over its own box ([params]' size, at the origin), one pixel per pixelation square of
     * [intensity] pixels.
     */
    fun prepare(shape: ShapeType, params: ObjectEffectCoordinatesParams, intensity: Int): Bitmap {
        val square = intensity.coerceAtLeast(1)
        return CommonUtils.createShapeMask(
            (params.width / square).toInt().coerceAtLeast(1),
            (params.height / square).toInt().coerceAtLeast(1),
            params.copy(x = 0f, y = 0f, width = params.width / square, height = params.height / square),
            shape
        )
    }
}
