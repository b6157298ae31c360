package app.layout

import android.util.Size
import android.view.View
import android.widget.FrameLayout
import app.viewport.ScreenViewport
import com.fenriro.sdk.veui.domain.ObjectEffectCoordinatesParams
import kotlin.math.roundToInt

/**
 * Where an effect's view sits on the board, in board pixels: the reverse of
 * BoardView.toEffectCoordinates. A null scale or rotation leaves the view's own as it is.
 */
class PixelParams(val x: Float, val y: Float, val scale: Float?, val rotation: Float?)

/**
 * The view's size on the board. Draw effects keep board pixels; other effects are scaled from the
 * draw surface to the viewport: 540 wide on a 1080 draw width and a 540 viewport gives 270.
 */
fun createLayoutParams(
    viewport: ScreenViewport,
    drawSize: Size,
    coordinates: ObjectEffectCoordinatesParams,
    isDraw: Boolean,
): FrameLayout.LayoutParams {
    val width = if (isDraw) coordinates.width else coordinates.width * viewport.width / drawSize.width
    val height = if (isDraw) coordinates.height else coordinates.height * viewport.height / drawSize.height
    return FrameLayout.LayoutParams(width.roundToInt(), height.roundToInt())
}

/**
 * The view's position on a board of boardSize, and its scale and rotation where withScale and
 * withRotation ask for them. Example (as in toEffectCoordinates): a draw width of 1080, a viewport
 * width of 540 and a board width of 600 give offsetX -120, so effect x 140 gives x 100. A draw
 * effect's scale carries the draw width over the viewport width (ViewGestureHandler), taken off here.
 */
fun createPixelParams(
    viewport: ScreenViewport,
    drawSize: Size,
    coordinates: ObjectEffectCoordinatesParams,
    isDraw: Boolean,
    boardSize: Size,
    withScale: Boolean,
    withRotation: Boolean,
): PixelParams {
    val (drawWidth, drawHeight) = drawSize.width.toFloat() to drawSize.height.toFloat()
    val (viewportWidth, viewportHeight) = viewport.width.toFloat() to viewport.height.toFloat()
    val offsetX = drawWidth - boardSize.width * drawWidth / viewportWidth
    val offsetY = drawHeight - boardSize.height * drawHeight / viewportHeight
    val x = if (isDraw) coordinates.x + viewport.x else (coordinates.x - offsetX / 2) * viewportWidth / drawWidth
    val y = if (isDraw) coordinates.y else (coordinates.y - offsetY / 2) * viewportHeight / drawHeight
    val scale = if (isDraw) coordinates.scale * viewportWidth / drawWidth else coordinates.scale
    return PixelParams(x, y, scale.takeIf { withScale }, coordinates.rotation.takeIf { withRotation })
}

fun View.applyPixelParams(params: PixelParams) {
    x = params.x
    y = params.y
    params.scale?.let {
        scaleX = it
        scaleY = it
    }
    params.rotation?.let { rotation = it }
}
