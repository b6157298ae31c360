package app.camera.ar

import android.util.Size
import app.overlay.PiPParamsSourceDrawData

/**
 * The top/bottom counterpart of SplitShapeCalculator: source 0 is always centred, the other source
 * is centred only in CENTERED mode and always sits in the opposite half.
 */
class SizeSelector(
    private val layout: SplitLayout,
    private val index: Int
) : (Size, Size) -> PiPParamsSourceDrawData? {
    override fun invoke(
        outputSize: Size,
        frameSize: Size
    ) = when (index) {
            0 -> SplitLayout.createTopBottomShape(outputSize, frameSize, true, layout.swapped)
            else -> SplitLayout.createTopBottomShape(outputSize, frameSize, layout.currentMode == PipAction.CENTERED, !layout.swapped)
        }
}
