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

/**
 * The coordinates' companion name for [CoordinatesScaler.scale] (the first commit's BaseEffectEditor reaches scale through
 * this companion): BaseEffectsManager.applyParams moves a locked caption from its current coordinates to params this way,
 * so the caption takes the new width and keeps its own aspect ratio, at the new box's origin.
 */
fun ObjectEffectCoordinatesParams.Companion.a(
    item: ObjectEffect,
    groupParams: ObjectEffectCoordinatesParams,
    params: ObjectEffectCoordinatesParams,
): ObjectEffectCoordinatesParams = CoordinatesScaler.scale(item, groupParams, params)
