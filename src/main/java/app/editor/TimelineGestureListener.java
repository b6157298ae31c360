/*
 * Turns flings into scroller animations on one of four timeline views picked by kind: the trimmer,
 * the timeline container, the effects container or the V2 timeline container. Only onFling acts;
 * the other callbacks return false or do nothing. Each fling branch starts the view's scroller,
 * clears its scroll-end flag where it has one, and returns true.
 */
package app.editor;

import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.ViewGroup;

import com.fenriro.sdk.veui.ui.editor.v2.TimelineContainerV2View;
import com.fenriro.sdk.veui.ui.widget.TrimmerView;
import com.fenriro.sdk.veui.ui.widget.timeline.TimelineContainerView;
import com.fenriro.sdk.veui.ui.widget.timeline.TimelineEffectsContainerView;

import kotlin.math.MathKt;

public final class TimelineGestureListener implements GestureDetector.OnGestureListener {
    public final int kind;
    /**
     * Must be the view type that kind expects, or onFling throws ClassCastException.
     */
    public final ViewGroup target;

    public TimelineGestureListener(ViewGroup viewGroup, int kind) {
        this.kind = kind;
        this.target = viewGroup;
    }

    @Override
    public final boolean onDown(MotionEvent motionEvent) {
        return false;
    }

    @Override
    public final boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY) {
        switch (this.kind) {
            case 0:
                TrimmerView trimmerView = (TrimmerView) this.target;
                // Negating the velocity makes a leftward swipe scroll forward: velocityX of -1500
                // becomes 1500. X is bounded to 0..getMaxScrollOffset(); the Y velocity is 0, so
                // the 0..10 Y range has no effect.
                trimmerView.getScroller().fling(trimmerView.getScrollOffset(), 0, -MathKt.roundToInt(velocityX), 0, 0, trimmerView.getMaxScrollOffset(), 0, 10);
                // Requests a redraw so the new scroller state is drawn.
                trimmerView.invalidate();
                return true;
            case 1:
                // Example: velocityX of -1000 with flingSpeedFactor 0.5 becomes a scroller
                // velocity of 500, moving the position toward maxScroll.
                TimelineContainerView timelineContainerView = (TimelineContainerView) this.target;
                // Velocity is scaled by flingSpeedFactor before being negated, and X is bounded to 0..maxScroll(view). scrollEndReported
                // is cleared once a fling starts.
                timelineContainerView.scroller.fling(timelineContainerView.scrollPosition, 0, -MathKt.roundToInt(velocityX * timelineContainerView.flingSpeedFactor), 0, 0, TimelineContainerView.maxScroll(timelineContainerView), 0, 10);
                timelineContainerView.scrollEndReported = false;
                timelineContainerView.invalidate();
                return true;
            case 2:
                // The Y limit is the height of rowCount rows from rowsHeight minus the visible
                // height. For example, 1200 px of rows in a 500 px view allow scrolling to 700.
                TimelineEffectsContainerView timelineEffectsContainerView = (TimelineEffectsContainerView) this.target;
                // Vertical fling starting from scrollY. The maximum scroll is c(z) minus the
                // visible height. Only velocityY is used.
                timelineEffectsContainerView.scroller.fling(0, timelineEffectsContainerView.getScrollY(), 0, -MathKt.roundToInt(velocityY), 0, 0, 0, timelineEffectsContainerView.rowsHeight(timelineEffectsContainerView.rowCount) - timelineEffectsContainerView.getHeight());
                timelineEffectsContainerView.scrollFinished = false;
                return true;
            default:
                TimelineContainerV2View timelineContainerV2View = (TimelineContainerV2View) this.target;
                // Same as kind 1, applied to the V2 container with offset scrollPosition.
                timelineContainerV2View.scroller.fling(timelineContainerV2View.scrollPosition, 0, -MathKt.roundToInt(velocityX * timelineContainerV2View.flingSpeedFactor), 0, 0, TimelineContainerV2View.maxScroll(timelineContainerV2View), 0, 10);
                // As in kind 1, the scroll-end flag is reset after the fling starts and before the
                // redraw request.
                timelineContainerV2View.scrollEndReported = false;
                timelineContainerV2View.invalidate();
                return true;
        }
    }

    @Override
    public final void onLongPress(MotionEvent motionEvent) {
    }

    /**
     * Drags are not handled here; only flings move the scrollers.
     */
    @Override
    public final boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX, float distanceY) {
        return false;
    }

    @Override
    public final void onShowPress(MotionEvent motionEvent) {
    }

    @Override
    public final boolean onSingleTapUp(MotionEvent motionEvent) {
        return false;
    }
}
