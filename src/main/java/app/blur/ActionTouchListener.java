/*
 * Tracks raw touches on the blur view: DOWN sets pressed, MOVE replaces any queued work with a
 * fresh TaskRunner of kind 7, and UP or CANCEL runs the release path. Release resets the shared
 * TouchState's down point to -1, commits the host's scale as scaleBase, and raises or ends the
 * host's gesture callback. Every event is kept in lastEvent and answered true.
 */
package app.blur;

import app.tasks.TaskRunner;

import android.os.Handler;
import android.view.MotionEvent;
import android.view.View;


public final class ActionTouchListener implements View.OnTouchListener {
    public final TouchState state;
    public final Handler handler;
    public boolean pressed;
    public MotionEvent lastEvent;

    public ActionTouchListener(TouchState state) {
        this.state = state;
        this.handler = new Handler();
    }

    @Override
    public final boolean onTouch(View v, MotionEvent event) {
        RenderBlock actionCallback;

        this.lastEvent = event;
        // UP and CANCEL share the release path; other actions
        // are consumed without any state change.
        int action = event.getActionMasked();
        if (action != MotionEvent.ACTION_DOWN) {
            if (action != MotionEvent.ACTION_UP) {
                if (action == MotionEvent.ACTION_MOVE) {
                    // Clearing with a null token drops every pending callback and message, so a
                    // burst of moves leaves only the latest task queued.
                    this.handler.removeCallbacksAndMessages(null);
                    this.handler.post(new TaskRunner(this, 7));
                    return true;
                }
                if (action != MotionEvent.ACTION_CANCEL) {
                    return true;
                }
            }
            this.pressed = false;

            this.state.downX = -1F;
            this.state.downY = -1F;
            ZoomableBlurView host  = this.state.host;
            host.scaleBase = host.scale;

            // With no tracker still engaged, an active gesture ends here with one onGestureEnd; if
            // a tracker is engaged and a start is pending, the start callback fires instead.
            if (!host.rotationGesture.pointerActive && !host.panGesture.pointerActive && !host.pinchGesture.pointerActive && !host.scrollGesture.pressed) {
                if (host.gestureActive) {
                    host.callbackPending = false;
                    host.gestureActive = false;
                    actionCallback = host.getActionCallback();
                    if (actionCallback != null) {
                        actionCallback.onGestureEnd();
                        return true;
                    }
                }
            } else if (!host.gestureActive && host.callbackPending) {
                host.gestureActive = true;
                actionCallback = host.getActionCallback();
                if (actionCallback != null) {
                    actionCallback.onGestureStart();
                }
            }
            return true;
        }
        this.pressed = true;
        return true;
    }
}
