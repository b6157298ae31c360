package app.camera.ar

import android.content.Context
import android.util.Size
import app.overlay.ConfigWithCallback
import app.overlay.PiPParamsComposition
import app.overlay.PiPSource
import com.circliva.circliva.R

/**
 * React layout: the extra video fills the output and the camera floats over it as a round or
 * square tile, topOffset below the top and startOffset in from the preview's left edge. The
 * offsets and the square's corner radius are in pixels.
 */
class ReactPipLayout(
    context: Context,
    val size: Size,
    val topOffset: Float
) : PipLayout(R.drawable.ic_pip_layout_react, R.string.pip_mode_react) {
    val startOffset = context.resources.getDimension(R.dimen.pip_react_start_offset)
    val videoRadius = context.resources.getDimension(R.dimen.pip_react_video_radius)
    val reactModes = setOf(PipAction.ROUND, PipAction.SQUARE, PipAction.ORIGINAL, PipAction.CENTERED)

    // The camera tile's shape, and how the extra video fills the output.
    var mainMode: PipAction = PipAction.ROUND
    var secondaryMode: PipAction = PipAction.CENTERED

    override fun actions() = reactModes - mainMode - secondaryMode

    /**
     * The background is listed first, so the camera tile is drawn over it.
     */
    override fun sourceType() = PiPParamsComposition(
        listOf(
            ConfigWithCallback(PiPSource.EXTRA, PipShapeCalculator(this, 0)),
            ConfigWithCallback(PiPSource.CAMERA, PipShapeCalculator(this, 1))
        )
    )

    /**
     * ROUND and SQUARE set the tile's shape; any other action sets how the background fills.
     */
    override fun withAction(action: PipAction): PipLayout {
        if (action == PipAction.ROUND || action == PipAction.SQUARE) mainMode = action
        else secondaryMode = action
        return this
    }
}
