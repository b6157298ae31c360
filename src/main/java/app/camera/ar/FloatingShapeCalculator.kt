/*
 * Places the floating layout's two sources in the output frame. Index 0 gives the camera a rect
 * half the output wide, clipped to a circle or rounded square. Any other index gives the extra
 * source an unclipped rect below the camera, or above it when facingSwapped is set. Layout offsets
 * and the radius are each passed through MiscUtils.scaleToPreview with previewSize and outputSize
 * before use.
 */
package app.camera.ar

import android.graphics.Path
import android.graphics.PointF
import android.graphics.Rect
import android.graphics.RectF
import android.graphics.drawable.shapes.PathShape
import android.util.Size
import app.overlay.PiPParamsSourceDrawData
import com.bumptech.glide.MiscUtils

class FloatingShapeCalculator(
    private val layout: FloatingLayout,
    private val index: Int
) : (Size, Size) -> PiPParamsSourceDrawData? {
    override fun invoke(
        outputSize: Size,
        frameSize: Size
    ): PiPParamsSourceDrawData {
        return when (index) {
            0 -> {
                val cameraSize = layout.previewSize
                val startOffset = PointF(0f, layout.topOffset).apply {
                    MiscUtils.scaleToPreview(cameraSize, this, outputSize)
                }
                var top = startOffset.y
                val bottom = PointF(0f, layout.bottomOffset).apply {
                    MiscUtils.scaleToPreview(cameraSize, this, outputSize)
                }.y
                val radius = PointF(layout.cameraRadius, layout.cameraRadius).apply {
                    MiscUtils.scaleToPreview(cameraSize, this, outputSize)
                }

                // The camera is half the output wide and its height follows the frame's aspect:
                // output 1080x1920 with frame 720x1280 gives 540x960.
                val outputWidthF = outputSize.width * 0.5f
                val outputHeightF = outputWidthF / frameSize.width * frameSize.height

                // When swapped, the width-sized square ends bottomOffset above the output's lower
                // edge instead of starting at topOffset.
                if (layout.facingSwapped) {
                    top = outputSize.height - bottom - outputWidthF
                }
                val left = (outputSize.width - outputWidthF) / 2

                // ROUND uses the full width as corner radius; other modes use the scaled
                // cameraRadius x value.
                val radiusX = if (layout.currentMode == PipAction.ROUND) {
                    outputWidthF
                } else {
                    radius.x
                }

                val calculatedRect = RectF(left, top, outputWidthF + left, outputHeightF + top)
                // Shifts the frame-shaped rect so its middle sits at the centre of a width-sized
                // square starting at top: 540x960 gives -210.
                val yOffset = calculatedRect.width() / 2f - calculatedRect.height() / 2f
                calculatedRect.offset(0f, yOffset)

                val pipPath = Path().apply {
                    moveTo(outputWidthF, outputHeightF)
                    // The clip is the width-sized square centred in the shape's height: for
                    // 540x960 it spans y 210 to 750.
                    val pathTop = outputHeightF + yOffset
                    addRoundRect(
                        0f,
                        pathTop,
                        outputWidthF,
                        pathTop - outputWidthF,
                        radiusX,
                        radiusX,
                        Path.Direction.CW
                    )
                }
                val pipShape = PathShape(pipPath, outputWidthF, outputHeightF)

                val pipRect = Rect()
                calculatedRect.roundOut(pipRect)

                PiPParamsSourceDrawData(pipRect, pipShape)
            }


            else -> {
                val cameraSize = layout.previewSize
                val startOffset = PointF(0f, layout.topOffset).apply {
                    MiscUtils.scaleToPreview(cameraSize, this, outputSize)
                }
                val top = startOffset.y
                val center = PointF(0f, layout.centerOffset).apply {
                    MiscUtils.scaleToPreview(cameraSize, this, outputSize)
                }
                val bottom = PointF(0f, layout.bottomOffset).apply {
                    MiscUtils.scaleToPreview(cameraSize, this, outputSize)
                }

                val outputWidthF = outputSize.width * 0.5f
                // A landscape frame takes the full output width scaled to its aspect; a portrait
                // frame takes the height left after the camera square and the three scaled
                // offsets, e.g. 1920-540-100-200-50 = 1030.
                val outputHeightF = if (frameSize.width >= frameSize.height) {
                    outputSize.width.toFloat() / frameSize.width * frameSize.height
                } else {
                    outputSize.height - outputWidthF - top - bottom.y - center.y
                }

                // we apply toggle vertical there to make calculatedRight valid
                val calculatedTop = if (layout.facingSwapped) {
                    // Swapped, the rect ends centerOffset above the camera square that sits
                    // bottomOffset above the lower edge; otherwise it starts centerOffset below
                    // the square under topOffset.
                    val calculatedRight = outputSize.height - bottom.y
                    calculatedRight - center.y - outputWidthF - outputHeightF
                } else {
                    top + outputWidthF+ center.y
                }

                // Landscape frames span the full width; portrait ones get a width from their
                // aspect and are centred horizontally.
                val calculatedRect = if (frameSize.width >= frameSize.height) {
                    RectF(
                        0f,
                        calculatedTop,
                        outputSize.width.toFloat(),
                        calculatedTop + outputHeightF,
                    )
                } else {
                    val width = outputHeightF / frameSize.height * frameSize.width
                    val x0 = (outputSize.width - width) / 2
                    RectF(
                        x0,
                        calculatedTop,
                        x0 + width,
                        calculatedTop + outputHeightF,
                    )
                }

                val pipRect = Rect()
                calculatedRect.roundOut(pipRect)

                // No shape, so the extra source is drawn as its plain rect.
                PiPParamsSourceDrawData(pipRect, null)
            }
        }
    }
}
