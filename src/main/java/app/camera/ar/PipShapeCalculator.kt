/*
 * Places the two sources of a picture-in-picture layout. Index 1 is the small window, drawn as a
 * circle (ROUND) or rounded rect (SQUARE) according to layout.mainMode. It is placed at
 * layout.startOffset and layout.topOffset after scaling against layout.size. Any other index fills
 * the output, fitted by width or height according to layout.secondaryMode. Each call reads the
 * layout's current values.
 */
package app.camera.ar

import android.graphics.Path
import android.graphics.PointF
import android.graphics.Rect
import android.graphics.RectF
import android.graphics.drawable.shapes.PathShape
import android.util.Size
import app.firebase.Assertions
import app.firebase.CompositeDispatcher
import app.overlay.PiPParamsSourceDrawData
import com.bumptech.glide.MiscUtils

class PipShapeCalculator(
    private val layout: ReactPipLayout,
    private val index: Int
) : (Size, Size) -> PiPParamsSourceDrawData? {
    override fun invoke(
        outputSize: Size,
        frameSize: Size
    ) = when (index) {
        1 -> {
            val cameraRadius = layout.size
            val pipRadius = layout.topOffset
            val startOffset = PointF(layout.startOffset, pipRadius).apply {
                MiscUtils.scaleToPreview(cameraRadius, this, outputSize)
            }

            when (layout.mainMode) {
                PipAction.ROUND -> {
                    // The frame's shorter side gets 40% of the output width and the longer side
                    // follows the aspect: output width 1080 with frame 1280x720 gives 768x432.
                    val pipHeightF = outputSize.width * 0.4f
                    var outputWidthF = pipHeightF
                    var outputHeightF = pipHeightF
                    var sx = 0f
                    var sy = 0f

                    if (frameSize.width >= frameSize.height) {
                        outputWidthF = pipHeightF / frameSize.height * frameSize.width
                    } else {
                        outputHeightF = pipHeightF / frameSize.width * frameSize.height
                    }

                    // sx or sy is the margin that centres a square of the shorter side within the
                    // longer one; 768x432 gives sx 168.
                    if (outputWidthF >= outputHeightF) {
                        sx = outputWidthF / 2f - outputHeightF / 2f
                    } else {
                        sy = outputHeightF / 2f - outputWidthF / 2f
                    }

                    val calculatedRect = RectF(
                        0f, 0f,
                        outputWidthF,
                        outputHeightF,
                    ).apply {
                        // x starts at the left edge of the preview scaled to the output height,
                        // plus startOffset; subtracting sx or sy puts the circle, not the whole
                        // rect, at the offset.
                        offset(
                            outputSize.width / 2f - outputSize.height.toFloat() / cameraRadius.height * cameraRadius.width / 2f
                                    + startOffset.x - sx, startOffset.y - sy
                        )
                    }

                    val pipRect = Rect()
                    calculatedRect.roundOut(pipRect)
                    PiPParamsSourceDrawData(
                        pipRect,
                        PathShape(
                            Path().apply {
                                // The clip is the centred square with a corner radius no smaller
                                // than its side, so it is drawn round.
                                addRoundRect(
                                    sx,
                                    sy,
                                    outputWidthF - sx,
                                    outputHeightF - sy,
                                    outputHeightF,
                                    outputHeightF,
                                    Path.Direction.CW
                                )
                            }, outputWidthF, outputHeightF
                        )
                    )
                }
                PipAction.SQUARE -> {
                    val radius = layout.videoRadius
                    val cornersRadius = PointF(radius, radius).apply {
                        MiscUtils.scaleToPreview(cameraRadius, this, outputSize)
                    }

                    // The window starts as a box 40% of the output wide and 30% tall, and the
                    // frame is fitted inside it. Output 1080x1920 gives 432x576, so a narrower
                    // 720x1280 frame keeps the height and becomes 324 wide.
                    var outputWidthF = outputSize.width * 0.4f
                    var outputHeightF = outputSize.height * 0.3f
                    var cx = cornersRadius.x

                    if (frameSize.width.toDouble() / frameSize.height >= outputWidthF / outputHeightF) {
                        outputHeightF = outputWidthF / frameSize.width * frameSize.height
                    } else {
                        outputWidthF = outputHeightF / frameSize.height * frameSize.width
                        // When the height is kept, the corner radius takes the scaled y value
                        // instead of x.
                        cx = cornersRadius.y
                    }

                    val calculatedRect = RectF(
                        0f, 0f,
                        outputWidthF,
                        outputHeightF,
                    ).apply {
                        offset(
                            outputSize.width / 2f - outputSize.height.toFloat() / cameraRadius.height * cameraRadius.width / 2f
                                    + startOffset.x, startOffset.y
                        )
                    }

                    val pipRect = Rect()
                    calculatedRect.roundOut(pipRect)
                    PiPParamsSourceDrawData(
                        pipRect,
                        PathShape(
                            Path().apply {
                                addRoundRect(
                                    0f, 0f, outputWidthF, outputHeightF,
                                    cx, cx, Path.Direction.CW
                                )
                            }, outputWidthF, outputHeightF
                        )
                    )
                }
                else -> {
                    // Any other main mode goes to Assertions.throwIllegalArgumentMessage, and the
                    // result is null if that call returns.
                    Assertions.throwIllegalArgumentMessage("Not supported mode")
                    null
                }
            }
        }
        else -> {
            val outputWidthF = outputSize.width.toFloat()
            val outputHeightF = outputSize.height.toFloat()
            var scaledWidth = outputWidthF
            var scaledHeight = outputHeightF

            // CENTERED on a landscape frame or ORIGINAL on a portrait one fits by height and may
            // overflow the output's width; every other case fits by width.
            if (((frameSize.width >= frameSize.height && layout.secondaryMode == PipAction.CENTERED) ||
                (frameSize.width < frameSize.height && layout.secondaryMode == PipAction.ORIGINAL))) {
                scaledWidth = outputHeightF / frameSize.height * frameSize.width
            } else {
                scaledHeight = outputWidthF / frameSize.width * frameSize.height
            }

            val calculatedRect = RectF(
                0f, 0f,
                scaledWidth,
                scaledHeight,
            ).apply {
                // Centred, so an overflowing rect gets a negative offset: output 1080x1920 with a
                // CENTERED 1280x720 frame is 3413 wide and starts at x -1167.
                offset((outputWidthF - scaledWidth) / 2, (outputHeightF - scaledHeight) / 2)
            }

            val pipRect = Rect()
            calculatedRect.roundOut(pipRect)

            // The clip is an output-sized window shifted by half of any overflow, so only the part
            // landing on screen is drawn; the shift is zero where nothing overflows.
            val pipPath = (scaledWidth - outputWidthF).coerceAtLeast(0f) / 2
            val pipPathV = (scaledHeight - outputHeightF).coerceAtLeast(0f) / 2

            PiPParamsSourceDrawData(
                pipRect,
                PathShape(
                    Path().apply {
                        addRect(
                            pipPath,
                            pipPathV,
                            outputWidthF + pipPath,
                            outputHeightF + pipPathV,
                            Path.Direction.CW
                        )
                    },
                    scaledWidth, scaledHeight
                )
            )
        }
    }
}
