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
    val scale = projector.width / bitmap.width
    val cx = item.getCoordinatesParams2().width * scale
    val cy = item.getCoordinatesParams2().height * scale
    return projector.copy(
      x = projector.x + (projector.width - cx) / 2f,
      y = projector.y + (projector.height - cy) / 2f,
      width = cx,
      height = cy,
    )
  }

  /**
   * A grouped item's coordinates after its group moved from [groupParams] to [params], under the name that
   * the editor's coordinate update (EditorDispatcher) calls: the item's size and its offset from the group's
   * origin are scaled by the same factor as in [scaleToFit].
   */
  fun scaleInGroup(
    item: ObjectEffect,
    groupParams: ObjectEffectCoordinatesParams,
    params: ObjectEffectCoordinatesParams,
  ): ObjectEffectCoordinatesParams {
    val scale = params.width / groupParams.width
    val own = item.getCoordinatesParams2()
    return params.copy(
      x = params.x + (own.x - groupParams.x) * scale,
      y = params.y + (own.y - groupParams.y) * scale,
      width = own.width * scale,
      height = own.height * scale,
    )
  }
}
