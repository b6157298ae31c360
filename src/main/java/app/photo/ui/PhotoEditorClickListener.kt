/*
 * Handles the two buttons of the crop dialog in PhotoEditorViewActivity, with the button chosen by
 * the action fixed at construction. Cancel reports no state. Apply reads the crop from the
 * CropImageView, pairs it with the current transformation data and compares it with the stored
 * crop to decide whether anything changed. Both paths dismiss the dialog before invoking
 * resultCallback.
 */
package app.photo.ui

import android.graphics.Rect
import android.util.Size
import android.view.View
import app.editor8.TransformationState
import com.fenriro.sdk.core.ui.cropper.CropImageView

/**
 * Click handler of the editor dialog: [action] 0 cancels, any other value applies the crop.
 */
class PhotoEditorClickListener(val activity: PhotoEditorViewActivity, val action: Int) : View.OnClickListener {

    override fun onClick(view: View?) {
        when (action) {
            0 -> {
                // The dialog is closed before the callback runs, so the callback always sees it
                // dismissed.
                activity.dismissDialog()
                activity.resultCallback.invoke(null, false)
            }
            else -> {
                val newCropResult = (activity.binding.footerView as CropImageView).simpleResult
                val currentState = activity.transformationState
                if (currentState != null) {
                    val transformationData = currentState.transformationData
                    // Keeps the existing transformation data and replaces only the crop result.
                    val newState = TransformationState(transformationData, newCropResult)
                    val isChanged: Boolean
                    val previousState = activity.transformationState
                    if (previousState != null) {
                        val sizeOriginal: Size = activity.imageSize
                        val previousCrop = previousState.cropResult
                        val currentCropRect: Rect? = newCropResult.cropRect
                        // With no crop rect the size is taken as -1 by -1, which always differs
                        // from the image size, so sourceOriginalIsChanged becomes true.
                        val currentWidth = currentCropRect?.width() ?: -1
                        val currentHeight = currentCropRect?.height() ?: -1

                        val diffOriginalWidth = Math.abs(sizeOriginal.getWidth() - currentWidth)
                        val diffOriginalHeight = Math.abs(sizeOriginal.getHeight() - currentHeight)
                        // A difference of one pixel on either side counts as changed. For a
                        // 4000x3000 image, a 4000x3000 crop rect gives diffs of 0 and 0, while a
                        // 3999x3000 rect gives a width diff of 1.
                        val sourceOriginalIsChanged = diffOriginalWidth >= 1 || diffOriginalHeight >= 1
                        val rotateIsChanged = newCropResult.rotation != previousCrop.rotation
                        val sourceNotChanged = newCropResult.source == previousCrop.source
                        val flipModeNotChanged = newCropResult.flipMode == previousCrop.flipMode
                        val cropNotChanged = currentCropRect == previousCrop.cropRect
                        // a full-size crop over no previous crop only counts rotation and flip
                        isChanged = if (!sourceOriginalIsChanged && previousCrop.cropRect == null)
                            rotateIsChanged || !flipModeNotChanged
                        else
                            rotateIsChanged || !flipModeNotChanged || !sourceNotChanged || !cropNotChanged
                        newState.toString()
                    } else {
                        isChanged = false
                    }

                    activity.dismissDialog()
                    activity.resultCallback.invoke(newState, isChanged)
                } else {
                    // Applying without a stored transformation state fails here, before the dialog
                    // is dismissed or the callback is invoked.
                    throw IllegalArgumentException("Required value was null.")
                }
            }
        }
    }
}
