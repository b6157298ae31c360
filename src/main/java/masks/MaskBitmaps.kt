package masks

import android.graphics.Bitmap
import app.utils.CommonUtils
import com.fenriro.sdk.veui.domain.ObjectEffectCoordinatesParams
import com.fenriro.sdk.veui.domain.effects.ShapeType

/** The masks of object effects, under the name the editor's blur restore builds them by. */
object MaskBitmaps {

    /** A width x height mask covering the shape at the coordinates (CommonUtils.createShapeMask). */
    fun create(width: Int, height: Int, coordinates: ObjectEffectCoordinatesParams, shapeType: ShapeType): Bitmap =
        CommonUtils.createShapeMask(width, height, coordinates, shapeType)
}
