/*
 * Turns pinch gestures into an integer zoom level. The level is kept in the static
 * CommonHelpers.pinchZoom, which every instance shares, and each change is sent to the Function1
 * stored as the request queue's callback.
 */
package app.camera;

import android.view.ScaleGestureDetector;

import com.bumptech.glide.CommonHelpers;

import kotlin.jvm.functions.Function1;

import queue.RequestQueue;

public final class PinchZoomListener extends ScaleGestureDetector.SimpleOnScaleGestureListener {
    public final RequestQueue requestQueue;

    public PinchZoomListener(RequestQueue requestQueue) {
        this.requestQueue = requestQueue;
    }

    @Override
    public final boolean onScale(ScaleGestureDetector scaleGestureDetector) {
        scaleGestureDetector.getClass();
        // The change in finger span, in pixels, since the last event. It is positive when the
        // fingers spread.
        float currentSpan = scaleGestureDetector.getCurrentSpan() - scaleGestureDetector.getPreviousSpan();
        if (currentSpan != 0.0f) {
            float zoom = CommonHelpers.pinchZoom;
            // Half the span change is added, then the result is clamped to 0..1000. For example,
            // zoom 100 with a change of 30 becomes 115, and the callback gets 115.
            CommonHelpers.pinchZoom = (0.5f * currentSpan) + zoom;
            CommonHelpers.pinchZoom = Math.min(1000.0f, Math.max(CommonHelpers.pinchZoom, 0.0f));
            ((Function1) this.requestQueue.callback).invoke(Integer.valueOf((int) CommonHelpers.pinchZoom));
        }
        // Returning true marks the event as handled, so the detector measures the next change from
        // this span.
        return true;
    }
}
