package app.editor9

import com.fenriro.sdk.veui.domain.ObjectEffectCoordinatesParams
import effects3.ObjectEffect

internal object ObjectLayoutHelper {

  /**
   * Scales the item by projector.width / bitmap.width and centres it in projector. With widths 200
   * and 100, a 50x30 item becomes 100x60 and shifts 50 in x.
   */
  fun scaleToFit(
    item: ObjectEffect,
    bitmap: ObjectEffectCoordinatesParams,
    projector: ObjectEffectCoordinatesParams,
  ): ObjectEffectCoordinatesParams {
    val z = projector.width / bitmap.width
    val cx = item.getCoordinatesParams2().width * z
    val cy = item.getCoordinatesParams2().height * z
    return projector.copy(
      x = projector.x + (projector.width - cx) / 2f,
      y = projector.y + (projector.height - cy) / 2f,
      width = cx,
      height = cy,
    )
  }

  /**
   * A grouped item's coordinates after its group moved from [groupParams] to [params], under the name that
   * the editor's coordinate update (EditorDispatcher) calls: [scaleToFit] over the group's old and new params.
   */
  fun scaleInGroup(
    item: ObjectEffect,
    groupParams: ObjectEffectCoordinatesParams,
    params: ObjectEffectCoordinatesParams,
  ): ObjectEffectCoordinatesParams = scaleToFit(item, groupParams, params)
}
