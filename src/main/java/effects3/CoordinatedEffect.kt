package effects3

import android.graphics.Bitmap

import com.fenriro.sdk.veui.domain.ObjectEffectCoordinatesParams

/**
 * An effect that carries a bitmap placed by coordinates. DrawEffect and LowerThirdEffect implement
 * it.
 */
interface CoordinatedEffect {

    val bitmap: Bitmap

    /** The bitmap that the effect shows, which the draft saves as its preview. */
    val previewBitmap: Bitmap get() = bitmap

    val coordinatesParams: ObjectEffectCoordinatesParams

}
