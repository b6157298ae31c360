package app.interaction

import app.camera.BorderInsets
import app.gesture.ScaleRotateListener
import com.fenriro.sdk.cameraui.ui.widget.WeathermanOverlayView
import com.fenriro.sdk.cameraui.ui.widget.WeathermanOverlayView.Companion.updateVisibility
import com.fenriro.sdk.cameraui.ui.widget.WeathermanView
import kotlin.math.max
import kotlin.math.min

/**
 * Moves and pinch-scales the weatherman picture inside its overlay. The picture stays within the
 * overlay; [listener] hears which of the overlay's edges it touches, so that the overlay draws those
 * borders, and none once the touch ends. While a touch lasts, the picture is the overlay's only
 * touch target, shows its own border and the camera controls are hidden.
 */
class CoroutineDispatcherProvider(
    private val overlay: WeathermanOverlayView,
    private val view: WeathermanView,
) : ScaleRotateListener {

    var listener: ((BorderInsets) -> Any?)? = null

    /** A touch begins (MotionEventSink calls onCancel on ACTION_DOWN). */
    override fun onCancel() {
        overlay.mainViewRef = view
        view.showBorder = true
        view.invalidate()
        overlay.updateVisibility(true)
    }

    /** The touch ends (MotionEventSink calls onLongPress on ACTION_UP and ACTION_CANCEL). */
    override fun onLongPress() {
        overlay.mainViewRef = null
        view.showBorder = false
        view.invalidate()
        listener?.invoke(BorderInsets(false, false, false, false))
        overlay.updateVisibility(false)
    }

    /** The deltas are in the picture's own coordinates: its scale maps them to the overlay's. */
    override fun onPan(deltaX: Float, deltaY: Float, startX: Float, startY: Float) {
        val delta = floatArrayOf(deltaX, deltaY)
        view.matrix.mapVectors(delta)
        moveTo(view.x + delta[0], view.y + delta[1], view.scaleX)
    }

    /** The picture grows at most until it fills the overlay on one axis. */
    override fun onScale(scaleFactor: Float) {
        if (view.width == 0 || view.height == 0) return
        val fit = min(overlay.width.toFloat() / view.width, overlay.height.toFloat() / view.height)
        moveTo(view.x, view.y, (view.scaleX * scaleFactor).coerceIn(min(MIN_SCALE, fit), fit))
    }

    /** Scaled about its centre, the picture covers scale times its size around the same centre. */
    private fun moveTo(x: Float, y: Float, scale: Float) {
        val marginX = view.width * (scale - 1f) / 2f
        val marginY = view.height * (scale - 1f) / 2f
        val maxX = max(marginX, overlay.width - view.width - marginX)
        val maxY = max(marginY, overlay.height - view.height - marginY)
        val newX = x.coerceIn(marginX, maxX)
        val newY = y.coerceIn(marginY, maxY)
        overlay.applyTransform(newX, newY, scale)
        listener?.invoke(BorderInsets(newX <= marginX, newY <= marginY, newX >= maxX, newY >= maxY))
    }

    // The weatherman's gestures (ActionConfig(false, 3)) have no rotation and no tap, and the pinch's
    // start and end need nothing beyond the touch's own start and end above.
    override fun onRotate(angle: Float) = Unit

    override fun onTap() = Unit

    override fun onRotateStart() = Unit

    override fun onRotateEnd() = Unit

    override fun onTransformStart() = Unit

    override fun onTransformEnd() = Unit

    private companion object {
        /** The smallest scale: a quarter of the overlay's size on each axis (scale 1 is half). */
        const val MIN_SCALE = 0.5f
    }
}
