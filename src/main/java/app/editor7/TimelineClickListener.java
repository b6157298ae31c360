/*
 * Click handler for the video timeline container. Mode 0 handles a click on a video clip view, and
 * any other mode a click on a transition view. Both reach the outer timeline container through the
 * action callback's layout, cast to TimelineScaleListener and then to TimelineContainerV2View.
 * They forward to that container's own callback: a clip's range goes to addEffect, and a
 * transition's data to setOverlay. A null anywhere in that chain drops the click without an error.
 */
package app.editor7;

import android.util.Log;
import android.view.View;

import app.effects.transition.TransitionData;
import app.parcel.base.VideoRecordRange;

import com.fenriro.sdk.veui.ui.editor.v2.TimelineContainerV2View;
import com.fenriro.sdk.veui.ui.editor.v2.TimelineVideoContainerV2View;

import editor.timeline.TimelineScaleListener;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;

public final class TimelineClickListener implements Function1 {
    public final int mode;
    public final TimelineVideoContainerV2View timelineView;

    public TimelineClickListener(TimelineVideoContainerV2View timelineView, int mode) {
        this.mode = mode;
        this.timelineView = timelineView;
    }

    @Override
    public final Object invoke(Object obj) {
        int mode = this.mode;
        final TimelineVideoContainerV2View timelineView = this.timelineView;
        View v = (View) obj;
        switch (mode) {
            case 0 -> {
                v.getClass();
                // Elevation is raised to 10 only when selection elevation is enabled; nothing in
                // this class lowers it again.
                if (timelineView.getEnableVideoSelectionElevation()) {
                    v.setElevation(10.0F);
                }
                // The range comes from the view's tag. A view without a range triggers no
                // callback, although its elevation may already have been raised.
                final VideoRecordRange effect = TimelineVideoContainerV2View.getVideoRangeTag(v);
                if (effect != null) {
                    final TimelineCallbackHolder action = timelineView.getActionCallback();
                    if (action != null) {
                        final TimelineSource callback =
                                ((TimelineContainerV2View) ((TimelineScaleListener) action).layout).getActionCallback();
                        if (callback != null) {
                            callback.addEffect(effect);
                        }
                    }
                }
                return Unit.INSTANCE;
            }
        }
        v.getClass();
        final Object tag = v.getTag();
        // A view with no tag throws NullPointerException here, and a tag of another type fails the
        // cast below with ClassCastException.
        tag.getClass();
        final TransitionData transitionData = (TransitionData) tag;
        Log.d("VEV2TimelineVideoContainer", "Clicked on transition = " + transitionData);
        final TimelineCallbackHolder action = timelineView.getActionCallback();
        if (action != null) {
            final TimelineSource callback = ((TimelineContainerV2View) ((TimelineScaleListener) action).layout).getActionCallback();
            if (callback != null) {
                callback.setOverlay(transitionData);
            }
        }
        return Unit.INSTANCE;
    }
}
