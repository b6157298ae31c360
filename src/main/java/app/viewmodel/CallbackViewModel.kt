package app.viewmodel

import app.gesture.DragListener
import kotlin.math.hypot

/**
 * The blur view's one-finger drag (ZoomableBlurView.pinchGesture): hands on the scale that the
 * drag makes, the pointer's distance from the screen's origin now over that distance where the
 * drag began (the deltas run from there). Dragging 100 px away from the origin from a point 100 px
 * off it gives 2.
 */
class CallbackViewModel(private val onScale: (Float) -> Unit) : DragListener {
    override fun onDrag(deltaX: Float, deltaY: Float, rawX: Float, rawY: Float) {
        onScale(hypot(rawX, rawY) / hypot(rawX - deltaX, rawY - deltaY))
    }
}
