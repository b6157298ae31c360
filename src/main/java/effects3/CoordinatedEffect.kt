package effects3

import android.graphics.Bitmap

import com.fenriro.sdk.veui.domain.ObjectEffectCoordinatesParams

/**
 * An effect that carries a bitmap placed by coordinates. DrawEffect and LowerThirdEffect implement
 * it.
 */
interface CoordinatedEffect {

    val bitmap: Bitmap

    val coordinatesParams: ObjectEffectCoordinatesParams

}
