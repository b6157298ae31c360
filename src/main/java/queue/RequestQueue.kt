package queue

import android.content.Context
import android.view.ScaleGestureDetector
import app.camera.PinchZoomListener

/**
 * The camera view's pinch detector ([kind] 7, the one the camera view makes): [detector] is fed
 * the view's touch events, and its PinchZoomListener hands each changed zoom level (0 to 1000) to
 * [callback], a `(Int) -> Unit` the view sets as [onScale].
 */
class RequestQueue(context: Context, @JvmField val kind: Int) {
    @JvmField
    var callback: Any? = null

    var onScale: Any?
        get() = callback
        set(value) {
            callback = value
        }

    val detector = ScaleGestureDetector(context, PinchZoomListener(this))
}
