/*
 * Drives the tap, drag and scale gesture handlers, and the sink that feeds an overlay's listener,
 * with hand-built motion events, and checks what each reports: a tap only when the finger stays
 * near its down point, drag deltas measured from that point once past the slop, and a pinch's
 * scale as the ratio of pointer spans, framed by start and end calls.
 */
package app.gesture

import android.view.MotionEvent
import android.view.MotionEvent.PointerCoords
import android.view.MotionEvent.PointerProperties
import app.touch.MotionEventSink
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class GestureHandlersTest {

    /**
     * Builds an event whose pointers get ids 0, 1, … in the order given; actionIndex goes into the
     * action's pointer-index bits, so ACTION_POINTER_DOWN with actionIndex 1 names the second
     * pointer (5 or 1 shl 8 = 0x105). Times, meta state, device, source and flags are all zero.
     */
    private fun event(action: Int, vararg points: Pair<Float, Float>, actionIndex: Int = 0): MotionEvent {
        val props = Array(points.size) { i -> PointerProperties().apply { id = i } }
        val coords = Array(points.size) { i -> PointerCoords().apply { x = points[i].first; y = points[i].second } }
        val masked = action or (actionIndex shl MotionEvent.ACTION_POINTER_INDEX_SHIFT)
        return MotionEvent.obtain(0L, 0L, masked, points.size, props, coords, 0, 0, 1f, 1f, 0, 0, 0, 0)
    }

    @Test
    fun tapFiresOnlyWhenTheFingerStaysWithinFivePixels() {
        var taps = 0
        val tap = TapGestureHandler(object : TapOwner { override fun onTap() { taps++ } })
        tap.handleEvent(event(MotionEvent.ACTION_DOWN, 10f to 10f))
        // Offsets of 4 on x and 5 on y from the down point still end in a tap.
        tap.handleEvent(event(MotionEvent.ACTION_MOVE, 14f to 15f))
        tap.handleEvent(event(MotionEvent.ACTION_UP, 14f to 15f))
        tap.handleEvent(event(MotionEvent.ACTION_DOWN, 10f to 10f))
        // An x offset of 6 cancels this tap, even though the up lands back on the down point, so
        // only one tap is counted.
        tap.handleEvent(event(MotionEvent.ACTION_MOVE, 16f to 10f))
        tap.handleEvent(event(MotionEvent.ACTION_UP, 10f to 10f))
        assertEquals(1, taps)
    }

    @Test
    fun dragStartsPastFivePixelsAndReportsDeltasFromTheDownPoint() {
        val deltas = mutableListOf<Pair<Float, Float>>()
        val drag = DragGestureHandler(DragListener { dx, dy, _, _ -> deltas += dx to dy })
        drag.handleEvent(event(MotionEvent.ACTION_DOWN, 10f to 10f))
        // The offset (3, 2) stays within the slop and reports nothing; later moves report their
        // offset from (10, 10), not from the previous move.
        drag.handleEvent(event(MotionEvent.ACTION_MOVE, 13f to 12f))
        drag.handleEvent(event(MotionEvent.ACTION_MOVE, 17f to 10f))
        drag.handleEvent(event(MotionEvent.ACTION_MOVE, 20f to 4f))
        assertEquals(listOf(7f to 0f, 10f to -6f), deltas)
    }

    @Test
    fun scaleIsTheDistanceBetweenThePointersOverTheDistanceAtStart() {
        val calls = mutableListOf<String>()
        val scale = ScaleGestureHandler(object : ScaleListener {
            override fun onStart() { calls += "start" }
            override fun onScale(scaleFactor: Float) { calls += "scale $scaleFactor" }
            override fun onEnd() { calls += "end" }
        })
        scale.handleEvent(event(MotionEvent.ACTION_DOWN, 0f to 0f))
        scale.handleEvent(event(MotionEvent.ACTION_POINTER_DOWN, 0f to 0f, 100f to 0f, actionIndex = 1))
        // The span grows from 100 to 150, giving 1.5; the repeated move with an unchanged span
        // adds no second scale call.
        scale.handleEvent(event(MotionEvent.ACTION_MOVE, 0f to 0f, 150f to 0f))
        scale.handleEvent(event(MotionEvent.ACTION_MOVE, 0f to 0f, 150f to 0f))
        scale.handleEvent(event(MotionEvent.ACTION_POINTER_UP, 0f to 0f, 150f to 0f, actionIndex = 1))
        assertEquals(listOf("start", "scale 1.5", "end"), calls)
    }

    @Test
    fun anOverlaysPinchTellsItsListenerTheTransformStartedThenEnded() {
        val calls = mutableListOf<String>()
        val listener = object : ScaleRotateListener {
            override fun onRotate(angle: Float) = Unit
            override fun onScale(scaleFactor: Float) { calls += "scale $scaleFactor" }
            override fun onPan(deltaX: Float, deltaY: Float, startX: Float, startY: Float) = Unit
            override fun onCancel() = Unit
            override fun onTap() = Unit
            override fun onLongPress() = Unit
            override fun onRotateStart() = Unit
            override fun onRotateEnd() = Unit
            override fun onTransformStart() { calls += "start" }
            override fun onTransformEnd() { calls += "end" }
        }
        // Events go through the sink rather than straight to a handler, so the same pinch must
        // reach the listener as transform start, scale and end.
        val sink = MotionEventSink(listener, ActionConfig(true, 0))
        sink.dispatch(event(MotionEvent.ACTION_DOWN, 0f to 0f))
        sink.dispatch(event(MotionEvent.ACTION_POINTER_DOWN, 0f to 0f, 100f to 0f, actionIndex = 1))
        sink.dispatch(event(MotionEvent.ACTION_MOVE, 0f to 0f, 150f to 0f))
        sink.dispatch(event(MotionEvent.ACTION_POINTER_UP, 0f to 0f, 150f to 0f, actionIndex = 1))
        assertEquals(listOf("start", "scale 1.5", "end"), calls)
    }
}
