package app.tasks;

import android.os.Handler;
import android.view.MotionEvent;
import android.view.View;


import app.blur.ActionTouchListener;
import app.blur.TouchState;
import app.blur.ZoomableBlurView;
import app.editor7.EditorFragment;


import editor.timeline.TimelineDragCallback;
import editor.timeline.TimelineTouchDragHandler;



import kotlin.Pair;
import kotlin.TuplesKt;

/**
 * Runnable that performs one of several posted tasks on its target, selected by {@link #taskId}.
 */
public final class TaskRunner implements Runnable {
    public final int taskId;
    public final Object target;

    public TaskRunner(Object componentReference, int taskId) {
        this.taskId = taskId;
        this.target = componentReference;
    }

    @Override
    public final void run() {
        // The target must be of the type that the chosen case casts it to. Any other pairing
        // throws ClassCastException when the task runs. Ids outside 0 to 28, and 17, 18 and 24 (kept in
        // TaskRunnerLibraryRoles) and 10 (kept in the original), fall through to the default case.
        switch (taskId) {
            case 7: {
                ActionTouchListener touchListener = (ActionTouchListener)this.target;
                Handler handler = touchListener.handler;
                MotionEvent event = touchListener.lastEvent;
                if (event != null && touchListener.pressed && event.getActionMasked() == 2) {
                    TouchState touchState = touchListener.state;
                    event.getX();
                    event.getY();
                    float rawX = event.getRawX();
                    float rawY = event.getRawY();
                    ZoomableBlurView zoomableBlurView = touchState.host;
                    // -1 marks a drag origin that has not been recorded yet, so the first move
                    // event becomes the origin.
                    if (touchState.downX == -1.0f) {
                        touchState.downX = rawX;
                    }
                    if (touchState.downY == -1.0f) {
                        touchState.downY = rawY;
                    }
                    Pair pair = TuplesKt.to(rawX - touchState.downX, rawY - touchState.downY);
                    float deltaX = ((Number)pair.component1()).floatValue();
                    float deltaY = ((Number)pair.component2()).floatValue();
                    // distance is negative when the pointer moved left or up
                    float distance = (float)Math.hypot(deltaX, deltaY) * (deltaX < 0.0f || deltaY < 0.0f ? -1 : 1);
                    int width = zoomableBlurView.getLayoutParams().width;
                    float maxDistance = width;
                    if (!(Math.abs(distance) > maxDistance)) {
                        // Drags longer than the view width are ignored. Inside that range, the
                        // scale is (2 * distance + width) / width. Example: width 200 and distance
                        // -50 give 0.5, and distance 100 gives 2. Results below 0 are skipped.
                        float scaled = 2 * distance + maxDistance;
                        if (!(scaled < 0.0f)) {
                            ZoomableBlurView.applyScale(zoomableBlurView, scaled / maxDistance);
                        }
                    }
                    // Re-polls every 30 ms while a move gesture is held. The null clear removes
                    // every other callback on this handler as well.
                    handler.removeCallbacksAndMessages(null);
                    handler.postDelayed(new TaskRunner(touchListener, 7), 30L);
                }
                return;
            }
            case 9: {
                TimelineTouchDragHandler dragHandler = (TimelineTouchDragHandler)this.target;
                Handler handler = dragHandler.handler;
                MotionEvent motionEvent = dragHandler.lastEvent;
                if (motionEvent != null) {
                    View draggedView = dragHandler.dragTarget;
                    if (draggedView != null && motionEvent.getActionMasked() == 2) {
                        TimelineDragCallback timelineDragCallback = dragHandler.listener;
                        motionEvent.getX();
                        motionEvent.getY();
                        timelineDragCallback.onDragMove(draggedView, motionEvent.getRawX(), motionEvent.getRawY());
                        handler.removeCallbacksAndMessages(null);
                        // Repeats the drag callback every 30 ms for as long as the last event is a
                        // move and a view is being dragged.
                        handler.postDelayed(new TaskRunner(dragHandler, 9), 30L);
                    }
                }
                return;
            }
            case 22: {
                EditorFragment editorFragment = (EditorFragment)this.target;
                boolean added = editorFragment.isAdded();
                if (added) {
                    // 8 is View.GONE. The overlay is hidden only when isAdded() returns true.
                    editorFragment.getBinding().overlayView.setVisibility(8);
                }
                return;
            }
        }
    }
}
