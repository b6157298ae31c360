/*
 * Forwards touches on the view being dragged to a TimelineDragCallback. A long-click listener sets
 * dragTarget and calls onDragStart. After that, each move posts a TaskRunner to the Handler of the
 * thread that built this object, and a release or cancel reports onDragEnd with the raw Y and
 * clears dragTarget.
 */
package editor.timeline;

import app.tasks.TaskRunner;

import android.os.Handler;
import android.view.MotionEvent;
import android.view.View;

public final class TimelineTouchDragHandler implements View.OnTouchListener {
    public final TimelineDragCallback listener;
    public final Handler handler;
    public MotionEvent lastEvent;
    public View dragTarget;

    public TimelineTouchDragHandler(TimelineDragCallback timelineDragCallback) {
        this.listener = timelineDragCallback;
        this.handler = new Handler();
    }

    public final boolean isDragging() {
        return this.dragTarget != null;
    }

    @Override
    public final boolean onTouch(View view, MotionEvent motionEvent) {
        view.getClass();
        motionEvent.getClass();
        // Events from any other view, including all events while no drag is active, return false
        // and are left to that view.
        if (view != this.dragTarget) {
            return false;
        }
        this.lastEvent = motionEvent;
        int actionMasked = motionEvent.getActionMasked();
        // Any action but ACTION_UP, ACTION_MOVE and ACTION_CANCEL
        // only reports whether a drag is active.
        if (actionMasked != MotionEvent.ACTION_UP) {
            if (actionMasked != MotionEvent.ACTION_MOVE) {
                if (actionMasked != MotionEvent.ACTION_CANCEL) {
                    return isDragging();
                }
            }
            else {
                Handler handler = this.handler;
                // Removing pending posts first keeps at most one TaskRunner queued, however
                // quickly moves arrive.
                handler.removeCallbacksAndMessages(null);
                handler.post(new TaskRunner(this, 9));
                return true;
            }
        }
        if (isDragging()) {
            this.listener.onDragEnd(view, motionEvent.getRawY());
        }
        this.dragTarget = null;
        return true;
    }

}
