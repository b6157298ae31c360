package app.tasks;

import android.os.Handler;
import android.view.MotionEvent;
import android.view.View;
import android.widget.Scroller;


import app.blur.ActionTouchListener;
import app.blur.TouchState;
import app.blur.ZoomableBlurView;
import app.editor.PositionedIconView;
import app.editor7.EditorFragment;

import com.fenriro.sdk.veui.ui.widget.timeline.TimelineVideoContainerView;

import editor.timeline.TimelineDragCallback;
import editor.timeline.TimelinePointersView;
import editor.timeline.TimelineTouchDragHandler;



import kotlin.Pair;
import kotlin.TuplesKt;
import kotlin.math.MathKt;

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
        // TaskRunnerLibraryRoles), fall through to the default case.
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
            case 10: {
                TimelineVideoContainerView container = (TimelineVideoContainerView)this.target;
                Handler handler = container.d0;
                Scroller scroller = container.V;
                boolean scrolling = scroller.computeScrollOffset();
                View anchorView = container.b0.u;
                // Scroll progress is tracked as the change since the last currX stored in a0.
                int delta = scroller.getCurrX() - container.a0;
                int remainder = Math.abs(delta) % 4;
                if (remainder != 0) {
                    // round the step away from zero to a multiple of 4
                    int rounded = Math.abs(delta) + 4 - remainder;
                    delta = MathKt.getSign(delta) * rounded;
                }
                if (scrolling && anchorView != null && delta != 0) {
                    int shift = TimelineVideoContainerView.a(container, anchorView, delta);
                    // When the shift is negative, the pointer and icon views move right by twice
                    // its size. Otherwise the container itself moves left by the shift.
                    if (shift < 0) {
                        for (Object entry : container.y) {
                            TimelinePointersView timelinePointersView = (TimelinePointersView)((Pair)entry).getSecond();
                            timelinePointersView.setX(timelinePointersView.getX() - shift * 2);
                        }
                        for (Object entry : container.z) {
                            View iconView = (PositionedIconView)((Pair)entry).getSecond();
                            iconView.setX(iconView.getX() - shift * 2);
                        }
                    } else {
                        container.setX(container.getX() - shift);
                    }
                    container.a0 = scroller.getCurrX();
                    container.requestLayout();
                    handler.removeCallbacksAndMessages(null);
                    // Polls every 10 ms while the scroller runs. Clearing the handler first leaves
                    // at most one poll pending, but it also drops anything else queued on that
                    // handler.
                    handler.postDelayed(this, 10L);
                } else {
                    // Stopping forces the scroller to finish and resets a0 to 0, so the next
                    // scroll measures from 0.
                    container.W = true;
                    scroller.forceFinished(true);
                    container.a0 = 0;
                    handler.removeCallbacksAndMessages(null);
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
