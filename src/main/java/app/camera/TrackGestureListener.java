/*
 * Gesture listener that serves two kinds of target, chosen by type. For type 0 the target is a
 * CoroutineDispatcherProvider whose fields hold callbacks: a double tap calls second as a
 * Function0, and a confirmed single tap calls first as a Function3 with the event and its
 * coordinates. For type 1 the target is a TrackCutView scrolled horizontally: onScroll drags
 * scrollX within 0..maxScrollPx and reports the time, onFling hands the motion to the view's
 * OverScroller, and onDown stops a fling. Any gesture a type does not handle falls through to the
 * SimpleOnGestureListener default.
 */
package app.camera;

import android.view.GestureDetector;
import android.view.MotionEvent;
import android.widget.OverScroller;

import com.fenriro.sdk.core.ui.widget.TrackCutView;

import common.CoroutineDispatcherProvider;
import app.ui.widget.RangeProgressListener;

import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function3;
import kotlin.math.MathKt;

public final class TrackGestureListener extends GestureDetector.SimpleOnGestureListener {
    public final int type;

    /**
     * Cast to CoroutineDispatcherProvider for type 0 and to TrackCutView for type 1. A mismatched
     * pair fails the cast.
     */
    public final Object target;

    public TrackGestureListener(Object target, int type) {
        this.type = type;
        this.target = target;
    }

    @Override
    public final boolean onDoubleTap(MotionEvent motionEvent) {
        switch (this.type) {
            case 0:
                // The callback's result is ignored; returning true marks the double tap as
                // handled.
                motionEvent.getClass();
                ((Function0) ((CoroutineDispatcherProvider) this.target).second).invoke();
                return true;
            default:
                return super.onDoubleTap(motionEvent);
        }
    }

    @Override
    public final boolean onDown(MotionEvent motionEvent) {
        switch (this.type) {
            case 1:
                // Only type 1 handles the down event, and it returns true for every down.
                motionEvent.getClass();
                TrackCutView trackCutView = (TrackCutView) this.target;
                OverScroller scroller = trackCutView.getScroller();
                // Touch-down stops a running fling where it is and passes that scroll offset to dispatchTimeChange.
                if (!scroller.isFinished()) {
                    scroller.forceFinished(true);
                    // Schedules a redraw for the next animation frame so the stopped position
                    // shows.
                    trackCutView.postInvalidateOnAnimation();
                    trackCutView.dispatchTimeChange(trackCutView.getScrollX(), true);
                }
                // onScroll sets snapPending and onFling clears it, so only a touch that follows a drag
                // reports the position again.
                if (trackCutView.getSnapPending()) {
                    RangeProgressListener listener = trackCutView.timeChangeListener;
                    if (listener != null) {
                        // Reports the current time, converted from scrollX by positionToTimeMs.
                        listener.onPositionChanged(trackCutView.positionToTimeMs(trackCutView.getScrollX()));
                    }
                }
                return true;
            default:
                return super.onDown(motionEvent);
        }
    }

    @Override
    public final boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY) {
        switch (this.type) {
            case 1:
                e2.getClass();
                TrackCutView trackCutView = (TrackCutView) this.target;
                OverScroller scroller = trackCutView.getScroller();
                // Any fling in progress is cancelled before a new one starts. The velocity is
                // negated because scroll offset grows opposite to finger motion. X stays within
                // 0..maxScrollPx and y stays at 0.
                scroller.forceFinished(true);
                scroller.fling(trackCutView.getScrollX(), 0, -(int) velocityX, 0, 0, trackCutView.getMaxScrollPx(), 0, 0);
                // The redraw is posted so the fling can start moving on the next frame.
                trackCutView.postInvalidateOnAnimation();
                trackCutView.setSnapPending(false);
                return true;
            default:
                return super.onFling(e1, e2, velocityX, velocityY);
        }
    }

    @Override
    public final boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX, float distanceY) {
        switch (this.type) {
            case 1:
                e2.getClass();
                TrackCutView trackCutView = (TrackCutView) this.target;
                // distanceX is previous minus current x, so it is added to scrollX. For example,
                // scrollX 40 plus 12.6 rounds to 53, which is then clamped to 0..maxScrollPx.
                int roundToInt = MathKt.roundToInt(trackCutView.getScrollX() + distanceX);
                if (roundToInt <= 0) {
                    roundToInt = 0;
                }
                int maxScroll = trackCutView.getMaxScrollPx();
                if (roundToInt > maxScroll) {
                    roundToInt = maxScroll;
                }
                // Scrolls to the clamped x with y fixed at 0. The listener gets the time for that
                // same clamped position.
                trackCutView.scrollTo(roundToInt, 0);
                RangeProgressListener listener = trackCutView.timeChangeListener;
                if (listener != null) {
                    listener.onPositionChanged(trackCutView.positionToTimeMs(roundToInt));
                }
                // Marks a drag in progress, so the next touch-down reports the position again.
                trackCutView.setSnapPending(true);
                return true;
            default:
                return super.onScroll(e1, e2, distanceX, distanceY);
        }
    }

    @Override
    public final boolean onSingleTapConfirmed(MotionEvent motionEvent) {
        switch (this.type) {
            case 0:
                motionEvent.getClass();
                ((Function3) ((CoroutineDispatcherProvider) this.target).first)
                        .invoke(motionEvent, motionEvent.getX(), motionEvent.getY());
                return true;
            default:
                return super.onSingleTapConfirmed(motionEvent);
        }
    }
}
