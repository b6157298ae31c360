package app.touch

import android.view.MotionEvent
import app.blur.DelegatingListener
import app.gesture.ActionConfig
import app.gesture.DragGestureHandler
import app.gesture.RotationGestureHandler
import app.gesture.ScaleGestureHandler
import app.gesture.ScaleRotateListener
import app.gesture.TapGestureHandler
import camera.CompositeCallback

/**
 * Recognises the gestures on one overlay view and reports them to [listener]: a drag always, a
 * pinch, a two-finger rotation and a tap as far as [config] allows. The listener hears onCancel
 * when a touch begins and onLongPress when it ends. A tap counts only if the touch neither scaled
 * nor rotated anything.
 */
class MotionEventSink(@JvmField val listener: ScaleRotateListener, private val config: ActionConfig) {
    /** Set by the pinch (through DelegatingListener) once it scales. */
    @JvmField var scaling = false

    /** Set by the rotation once it reports an angle. */
    @JvmField var changed = false

    private val scaleHandler = ScaleGestureHandler(DelegatingListener(this, 1))
    private val rotationHandler = RotationGestureHandler(CompositeCallback(this, 5))
    private val dragHandler = DragGestureHandler { dx, dy, rawX, rawY -> listener.onPan(dx, dy, rawX, rawY) }
    private val tapHandler = TapGestureHandler {
        if (!scaling && !changed) listener.onTap()
    }

    fun dispatch(event: MotionEvent) {
        val action = event.actionMasked
        if (action == MotionEvent.ACTION_DOWN) {
            scaling = false
            changed = false
            listener.onCancel()
        }
        if (config.scaleEnabled) scaleHandler.handleEvent(event)
        if (config.rotationEnabled) rotationHandler.handleEvent(event)
        dragHandler.handleEvent(event)
        if (config.clickEnabled) tapHandler.handleEvent(event)
        if (action == MotionEvent.ACTION_UP || action == MotionEvent.ACTION_CANCEL) {
            listener.onLongPress()
        }
    }
}
