package app.editor9

import app.utils.CommonUtils
import com.fenriro.sdk.veui.domain.ObjectEffectCoordinatesParams
import effects3.BlurEffect
import effects3.ObjectEffect
import effects3.StickerEffect
import effects3.TextEffect

/**
 * An object effect moved to new coordinates on the board, as the timeline editor's coordinate callback
 * (EditorEffectCallback.updateCoordinates) stores it, the same copies the effect editor's board makes
 * (EditorDispatcher.updateCoordinates): a text or a blur with the new params and a fresh creation time (a blur's
 * mask drawn again for its new bounds), a sticker with the new params and a fresh update time; any other type,
 * or no effect or params, gives null and nothing is stored.
 */
object EffectCoordinates {

    @JvmStatic
    fun apply(effect: ObjectEffect?, params: ObjectEffectCoordinatesParams?): ObjectEffect? {
        if (params == null) return null
        return when (effect) {
            is TextEffect -> effect.copy(coordinatesParams = params, creationTimestampMs = System.currentTimeMillis())
            // StickerEffect is Java: its copy takes a mask whose set bits keep the field (16 the params and 32 the
            // time are clear).
            is StickerEffect -> StickerEffect.`copy$default`(
                effect, null, 0L, 0L, 0, params, System.currentTimeMillis(), null, false, null, null, 1023 and (16 or 32).inv()
            )
            is BlurEffect -> {
                val blur = effect.copy(coordinatesParams = params, creationTimestampMs = System.currentTimeMillis())
                CommonUtils.recalculateBlur(blur.mask, blur.bounds, blur.area)
                blur
            }
            else -> null
        }
    }
}
