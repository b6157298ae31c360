package app.editor9

import com.fenriro.sdk.veui.domain.ObjectEffectCoordinatesParams
import effects3.ObjectEffect

/**
 * The effect editors' name (BaseEffectEditor.applyCoordinates) for rescaling a locked (grouped) effect when its
 * group's box moves from groupParams to params: ObjectLayoutHelper.scaleInGroup does it.
 */
object CoordinatesScaler {

    @JvmStatic
    fun scale(
        item: ObjectEffect,
        groupParams: ObjectEffectCoordinatesParams,
        params: ObjectEffectCoordinatesParams,
    ): ObjectEffectCoordinatesParams = ObjectLayoutHelper.scaleInGroup(item, groupParams, params)
}
