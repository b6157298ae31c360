/*
 * Left/right split placement: the camera always uses the centered fit, in the right half when
 * swapped. The extra source takes the other half and uses the centered fit only while currentMode
 * is CENTERED.
 */
package app.camera.ar

import android.util.Size
import app.overlay.PiPParamsSourceDrawData

class SplitShapeCalculator(
    private val layout: SplitLayout,
    private val index: Int
) : (Size, Size) -> PiPParamsSourceDrawData? {
    override fun invoke(
        outputSize: Size,
        frameSize: Size
    ) = when (index) {
            0 -> SplitLayout.createLeftRightShape(outputSize, frameSize, true, layout.swapped)
            else -> SplitLayout.createLeftRightShape(outputSize, frameSize, layout.currentMode == PipAction.CENTERED, !layout.swapped)
        }
}
