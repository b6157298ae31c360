/*
 * Split-screen layout in two kinds: kind 1 is top/bottom, and any other kind is left/right for the
 * icon, caption and offered modes. sourceType hands both sources to SplitShapeCalculator when kind
 * is 0 and to SizeSelector otherwise, with index 0 for the camera and 1 for the extra source.
 * Those calculators read swapped and currentMode on each call. The companion builders compute one
 * half's placement and crop.
 */
package app.camera.ar

import android.graphics.Path
import android.graphics.Rect
import android.graphics.RectF
import android.graphics.drawable.shapes.PathShape
import android.util.Size
import app.overlay.ConfigWithCallback
import app.overlay.PiPParamsComposition
import app.overlay.PiPParamsSourceDrawData
import app.overlay.PiPSource
import com.circliva.circliva.R

class SplitLayout(val kind: Int) : PipLayout(if (kind == 1) R.drawable.ic_pip_layout_top_bottom else R.drawable.ic_pip_layout_left_right, if (kind == 1) R.string.pip_mode_top_bottom else R.string.pip_mode_left_right) {
    val excludedModes: List<PipAction> = emptyList()
    val modes = if (kind == 1) setOf(
        PipAction.SWAP_VERTICAL,
        PipAction.ORIGINAL,
        PipAction.CENTERED,
    ) else setOf(
        PipAction.SWAP_HORIZONTAL,
        PipAction.ORIGINAL,
        PipAction.CENTERED,
    )


    var swapped = false
    var currentMode: PipAction = PipAction.CENTERED

    companion object {
        /**
         * Fits the frame into one half of a left/right split. The slot is half the output wide and
         * half as tall, centred vertically, so 1080x1920 gives 540x960 at y 480.
         */
        fun createLeftRightShape(
            outputSize: Size,
            frameSize: Size,
            centered: Boolean,
            rightPart: Boolean
        ): PiPParamsSourceDrawData {
            val height = outputSize.height.toFloat()
            val width = outputSize.width.toFloat() / 2

            val halfOutWidth = width / outputSize.width * outputSize.height

            var outputWidthF = width
            var outputHeightF = halfOutWidth

            // A landscape frame when centered, or a portrait one when not, fills the slot's height
            // and may overflow sideways; otherwise it fills the width. A 1280x720 frame becomes
            // 1706.7x960 when centered and 540x303.75 when not.
            if ((frameSize.width >= frameSize.height && centered) ||
                (frameSize.width < frameSize.height && !centered)
            ) {
                outputWidthF = halfOutWidth / frameSize.height * frameSize.width
            } else {
                outputHeightF = outputWidthF / frameSize.width * frameSize.height
            }

            val calculatedRect = RectF(
                0f, 0f,
                outputWidthF,
                outputHeightF,
            ).apply {
                // rightPart moves the rect one half width into the right half.
                val rightHalfOffset = (if (rightPart) 1 else 0) * width
                offset(
                    (width - outputWidthF) / 2 + rightHalfOffset,
                    (height - outputHeightF) / 2
                )
            }

            val pipRect = Rect()
            calculatedRect.roundOut(pipRect)

            // The clip is a slot-sized window offset by half the overflow, so a wider frame is
            // cropped to the slot: 1706.7 wide gives 583.3 on each side. A fitted frame gets no
            // offset.
            val pipPath = (outputWidthF - width).coerceAtLeast(0f) / 2
            val pipPathV = (outputHeightF - halfOutWidth).coerceAtLeast(0f) / 2

            return PiPParamsSourceDrawData(
                pipRect,
                PathShape(
                    Path().apply {
                        addRect(
                            pipPath,
                            pipPathV,
                            width + pipPath,
                            halfOutWidth + pipPathV,
                            Path.Direction.CW
                        )
                    },
                    outputWidthF, outputHeightF
                )
            )
        }

        /**
         * Same fitting for a top/bottom split: the slot is the full output width by half its
         * height, and bottomPart moves it down one half. With 1080x1920 and a centered 1280x720
         * frame the rect is 1706.7x960, cropped by 313.3 on each side.
         */
        fun createTopBottomShape(
            outputSize: Size,
            frameSize: Size,
            centered: Boolean,
            bottomPart: Boolean
        ): PiPParamsSourceDrawData {
            val height = outputSize.height / 2.0f
            val width = outputSize.width.toFloat()
            var outputWidthF = width
            var outputHeightF = height

            if ((frameSize.width >= frameSize.height && centered) ||
                (frameSize.width < frameSize.height && !centered)
            ) {
                outputWidthF = height / frameSize.height * frameSize.width
            } else {
                outputHeightF = outputWidthF / frameSize.width * frameSize.height
            }

            val calculatedRect = RectF(
                0f, 0f,
                outputWidthF,
                outputHeightF,
            ).apply {
                val bottomHalfOffset = (if (bottomPart) 1 else 0) * height
                offset(
                    (width - outputWidthF) / 2,
                    (height - outputHeightF) / 2 + bottomHalfOffset
                )
            }

            val pipRect = Rect()
            calculatedRect.roundOut(pipRect)

            val pipPath = (outputWidthF - width).coerceAtLeast(0f) / 2
            val pipPathV = (outputHeightF - height).coerceAtLeast(0f) / 2

            return PiPParamsSourceDrawData(
                pipRect,
                PathShape(
                    Path().apply {
                        addRect(
                            pipPath,
                            pipPathV,
                            width + pipPath,
                            height + pipPathV,
                            Path.Direction.CW
                        )
                    },
                    outputWidthF, outputHeightF
                )
            )
        }
    }

    /**
     * Offers this kind's modes other than the current one; for kinds 0 and 1 the listed swap
     * action only toggles swapped, so it stays listed.
     */
    override fun actions() = modes - currentMode - excludedModes

    override fun sourceType(): PiPParamsComposition {
        return if (kind == 0) {
            PiPParamsComposition(
                listOf(
                    ConfigWithCallback(
                        PiPSource.CAMERA,
                        SplitShapeCalculator(
                            this,
                            0
                        )
                    ),
                    ConfigWithCallback(
                        PiPSource.EXTRA,
                        SplitShapeCalculator(
                            this,
                            1
                        )
                    )
                )
            )
        } else {
            PiPParamsComposition(
                listOf(
                    ConfigWithCallback(
                        PiPSource.CAMERA,
                        SizeSelector(
                            this,
                            0
                        )
                    ),
                    ConfigWithCallback(
                        PiPSource.EXTRA,
                        SizeSelector(
                            this,
                            1
                        )
                    )
                )
            )
        }
    }

    override fun withAction(action: PipAction): PipLayout {
        // Kind 0 toggles swapped on SWAP_HORIZONTAL, and every other kind on SWAP_VERTICAL; any
        // other action becomes currentMode, and this same instance is returned.
        if (kind == 0) if (action == PipAction.SWAP_HORIZONTAL) swapped = !swapped
        else currentMode = action
        else if (action == PipAction.SWAP_VERTICAL) swapped = !swapped
        else currentMode = action
        return this
    }
}
