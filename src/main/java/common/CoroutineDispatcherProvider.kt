package common

import android.content.Context
import android.view.GestureDetector
import app.camera.TrackGestureListener

/**
 * The camera view's tap detector: [detector] is fed the view's touch events, and its
 * TrackGestureListener (type 0) hands a confirmed single tap to [first], a
 * `(MotionEvent, Float, Float) -> Unit` given the event and its x and y, and a double tap to
 * [second], a `() -> Unit`. The camera view sets them as [onTap] and [onScroll].
 */
class CoroutineDispatcherProvider(context: Context) {
    @JvmField
    var first: Any? = null

    @JvmField
    var second: Any? = null

    var onTap: Any?
        get() = first
        set(value) {
            first = value
        }

    var onScroll: Any?
        get() = second
        set(value) {
            second = value
        }

    val detector = GestureDetector(context, TrackGestureListener(this, 0))
}
