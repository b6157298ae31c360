/*
 * Touch surface that passes every non-null motion event it receives to two detector objects, each
 * built in a field initializer with callback objects that hold this view. The gesture detector,
 * which carries the tap and scroll callbacks, sees events only while exposureGestureEnabled is
 * true; the scale detector sees them every time. cameraGestureCallback is a public slot for
 * outside code to set.
 */
package com.fenriro.sdk.cameraui.ui.widget

import android.content.Context
import android.util.AttributeSet
import android.view.MotionEvent
import android.view.View

import app.handlers.CallbackDispatcher as ScaleAction
import camera.CompositeCallback as CameraGestureCallback
import common.CoroutineDispatcherProvider
import events.TapAction
import queue.RequestQueue
import camera.SwitchedThunk0 as ScrollAction

class CameraGesturesView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyle: Int = DEFAULT_VALUE
) : View(context, attrs, defStyle) {

    private var exposureGestureEnabled = true
    private val scaleDetector = RequestQueue(context, 7).apply {
        onScale = ScaleAction(this@CameraGesturesView, 16)
    }
    private val gestureDetector = CoroutineDispatcherProvider(context).apply {
        onTap = TapAction(this@CameraGesturesView, 3)
        onScroll = ScrollAction(this@CameraGesturesView, 15)
    }
    var cameraGestureCallback: CameraGestureCallback? = null

    /**
     * Returning true for every non-null event claims the whole gesture, so Android keeps
     * delivering the MOVE and UP events that follow DOWN; a null event goes to View's default
     * handling.
     */
    override fun onTouchEvent(event: MotionEvent?): Boolean =
        event?.let {
            if (exposureGestureEnabled) {
                gestureDetector.detector.onTouchEvent(event)
            }
            scaleDetector.detector.onTouchEvent(event)
            true
        } ?: super.onTouchEvent(event)

    fun setExposureGestureEnabled(enabled: Boolean) {
        exposureGestureEnabled = enabled
    }

    companion object {
        private const val DEFAULT_VALUE = 0
    }
}
