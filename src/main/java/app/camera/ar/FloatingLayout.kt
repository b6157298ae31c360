/*
 * Floating picture-in-picture layout. sourceType pairs the camera with a FloatingShapeCalculator
 * of index 0 and the extra source with one of index 1. Both read this object's offsets, radius,
 * facingSwapped and currentMode on every call, so a withAction change shows in the next
 * calculation.
 */
package app.camera.ar

import android.content.Context
import android.util.Size
import app.overlay.ConfigWithCallback
import app.overlay.PiPParamsComposition
import app.overlay.PiPSource
import com.circliva.circliva.R

class FloatingLayout(
    context: Context,
    val previewSize: Size,
    val topOffset: Float
) : PipLayout(R.drawable.ic_pip_layout_floating, R.string.pip_mode_floating) {
    val excludedModes: List<PipAction> = emptyList()
    val bottomOffset = context.resources.getDimension(R.dimen.pip_floating_bottom_offset)
    val centerOffset = context.resources.getDimension(R.dimen.pip_floating_center_offset)
    val cameraRadius = context.resources.getDimension(R.dimen.pip_floating_camera_radius)

    val floatingModes = setOf(
        PipAction.SWAP_VERTICAL,
        PipAction.SQUARE,
        PipAction.ROUND
    )
    var facingSwapped = false
    var currentMode: PipAction = PipAction.ROUND

    /**
     * Offers the floating modes other than the one in use; with ROUND current that leaves
     * SWAP_VERTICAL and SQUARE.
     */
    override fun actions() = floatingModes - currentMode - excludedModes
    override fun sourceType() = PiPParamsComposition(
        listOf(
            ConfigWithCallback(
                PiPSource.CAMERA,
                FloatingShapeCalculator(
                    this,
                    0
                )
            ),
            ConfigWithCallback(
                PiPSource.EXTRA,
                FloatingShapeCalculator(
                    this,
                    1
                )
            )
        )
    )

    override fun withAction(action: PipAction): PipLayout {
        // SWAP_VERTICAL only flips facingSwapped and never becomes currentMode; any other action
        // becomes the shape, and this same instance is returned.
        if (action == PipAction.SWAP_VERTICAL) facingSwapped = !facingSwapped
        else currentMode = action
        return this
    }
}
