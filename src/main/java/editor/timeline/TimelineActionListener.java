/*
 * Adapts timeline clicks to a Kotlin single-argument callback, with mode picking the action. Mode
 * 0 selects the video range attached to the clicked view. Any other mode passes the view's tag as
 * transition data to addTrack. Both paths reach the handler through the container's action
 * callback, cast to TimelineScaleListener, whose layout is a TimelineContainerView.
 */
package editor.timeline;

import android.view.View;

import com.fenriro.sdk.veui.ui.widget.timeline.TimelineContainerView;
import com.fenriro.sdk.veui.ui.widget.timeline.TimelineVideoContainerView;

import app.parcel.base.VideoRecordRange;
import app.effects.transition.TransitionData;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;

public final class TimelineActionListener implements Function1 {

    public final int mode;

    public final TimelineVideoContainerView timelineContainerView;

    public TimelineActionListener(TimelineVideoContainerView timelineVideoContainerView, int mode) {
        this.mode = mode;
        this.timelineContainerView = timelineVideoContainerView;
    }

    @Override
    public final Object invoke(Object it) {
        // Both branches return Unit.INSTANCE so Kotlin callers get a Unit result; the argument
        // must be a View or the cast throws.
        switch (mode) {
            case 0:
                invoke((View) it);
                return Unit.INSTANCE;
            default:
                addTransition((View) it);
                return Unit.INSTANCE;
        }
    }

    public final void invoke(View view) {
        // Raised even when the view carries no video range.
        view.setElevation(10.0f);
        VideoRecordRange videoRange = TimelineVideoContainerView.getVideoRange(view);
        if (videoRange != null) {
            LoadState actionCallback = this.timelineContainerView.getActionCallback();
            // notifyClipSelected runs whenever the scale listener exists, even if its layout has
            // no action callback.
            if (actionCallback != null) {
                TimelineActionCallback actionCallback2 = ((TimelineContainerView) ((TimelineScaleListener) actionCallback).layout).actionCallback;
                if (actionCallback2 != null) {
                    actionCallback2.selectItem(videoRange);
                }
                ((TimelineContainerView) ((TimelineScaleListener) actionCallback).layout).notifyClipSelected(videoRange);
            }
        }
    }

    private final void addTransition(View view) {
        Object tag = view.getTag();
        // A tag of another type throws ClassCastException here; a null tag is passed on to
        // addTrack unchanged.
        TransitionData transitionData = (TransitionData) tag;
        LoadState actionCallback = this.timelineContainerView.getActionCallback();
        if (actionCallback != null) {
            TimelineActionCallback actionCallback2 = ((TimelineContainerView) ((TimelineScaleListener) actionCallback).layout).actionCallback;
            if (actionCallback2 != null) {
                actionCallback2.addTrack(transitionData);
            }
        }
    }
}
