package app.editor7

import android.graphics.RectF
import app.crop.CropOptions
import app.util3.AppUtils
import com.fenriro.sdk.core.ui.cropper.CropImageView

// The names under which the crop screen's save step (CropEditCallback) reads its screen, its view model and the clip.

/** The crop as the crop view holds it (its rect on the frame, and the frame's rect); null while it shows no frame. */
internal fun CropImageView.getCropState(): CropOptions? = simpleResult.takeIf { it.source != null }

/**
 * The crop normalized to its frame, e.g. 0..640 by 0..360 on a 1280 by 720 frame gives 0, 0, 0.5, 0.5; with nothing
 * cropped (no crop rect) the whole frame.
 */
internal fun AppUtils.Companion.toRectF(state: CropOptions): RectF {
    val source = state.source
    val crop = state.cropRect ?: return RectF(0f, 0f, 1f, 1f)
    val width = source.width().toFloat()
    val height = source.height().toFloat()
    return RectF(crop.left / width, crop.top / height, crop.right / width, crop.bottom / height)
}
