/*
 * Binds eight views of an inflated layout. bind looks each one up by id in a fixed order and stops
 * at the first one not found; otherwise it passes them to the constructor, which copies them into
 * final fields. The class keeps no other state and adds no behaviour.
 */
package app.ui.binding;

import android.view.View;
import android.widget.TextView;

import com.circliva.circliva.R;
import com.fenriro.sdk.cameraui.ui.widget.ItemPickerView;
import com.fenriro.sdk.cameraui.ui.widget.VideoDurationTimeline;
import com.google.android.gms.internal.play_billing.AppHelpers;

import app.crypto.legacy.ErrorReporter;

public final class VideoTrimBinding implements binding.LayoutBinding {
    public final androidx.appcompat.widget.AppCompatButton action;
    public final VideoDurationTimeline durationElements;
    public final androidx.constraintlayout.widget.Group durationGroup;
    public final TextView labelActualDuration;
    public final TextView labelSelectedDuration;
    public final TextView labelSelectedPosition;
    public final ItemPickerView trimItemPickerView;
    public final View viewDelimiter;

    /**
     * The parameter order puts labelActualDuration before durationGroup, unlike the field order;
     * bind passes its views in this order.
     */
    public VideoTrimBinding(androidx.appcompat.widget.AppCompatButton action,
                            VideoDurationTimeline durationElements,
                            TextView labelActualDuration,
                            androidx.constraintlayout.widget.Group durationGroup,
                            TextView labelSelectedDuration,
                            TextView labelSelectedPosition,
                            ItemPickerView trimItemPickerView,
                            View viewDelimiter) {
        this.action = action;
        this.durationElements = durationElements;
        this.durationGroup = durationGroup;
        this.labelActualDuration = labelActualDuration;
        this.labelSelectedDuration = labelSelectedDuration;
        this.labelSelectedPosition = labelSelectedPosition;
        this.trimItemPickerView = trimItemPickerView;
        this.viewDelimiter = viewDelimiter;
    }

    /**
     * The views of fragment_hands_free, in the constructor's order. The first view that is missing
     * is reported, and null is returned.
     */
    public static VideoTrimBinding bind(View rootView) {
        // id is updated before every lookup so that, when the chain falls through, it holds the id
        // of the first view found missing; for example, with action and durationElements present
        // but labelActualDuration absent, the report names R.id.labelActualDuration.
        int id = R.id.action;
        androidx.appcompat.widget.AppCompatButton action = (androidx.appcompat.widget.AppCompatButton) AppHelpers.findChildViewById(id, rootView);
        if (action != null) {
            // Lookups follow the constructor's parameter order, so when several views are missing
            // only the first in that order is reported.
            id = R.id.durationElements;
            VideoDurationTimeline durationElements = (VideoDurationTimeline) AppHelpers.findChildViewById(id, rootView);
            if (durationElements != null) {
                id = R.id.labelActualDuration;
                TextView labelActualDuration = (TextView) AppHelpers.findChildViewById(id, rootView);
                if (labelActualDuration != null) {
                    id = R.id.durationGroup;
                    androidx.constraintlayout.widget.Group durationGroup = (androidx.constraintlayout.widget.Group) AppHelpers.findChildViewById(id, rootView);
                    if (durationGroup != null) {
                        id = R.id.labelSelectedDuration;
                        TextView labelSelectedDuration = (TextView) AppHelpers.findChildViewById(id, rootView);
                        if (labelSelectedDuration != null) {
                            id = R.id.labelSelectedPosition;
                            TextView labelSelectedPosition = (TextView) AppHelpers.findChildViewById(id, rootView);
                            if (labelSelectedPosition != null) {
                                id = R.id.trimItemPickerView;
                                ItemPickerView trimItemPickerView = (ItemPickerView) AppHelpers.findChildViewById(id, rootView);
                                if (trimItemPickerView != null) {
                                    id = R.id.viewDelimiter;
                                    // viewDelimiter is kept as a plain View, so any view type with
                                    // this id satisfies it, while each of the others must match
                                    // its cast or throw ClassCastException.
                                    View viewDelimiter = AppHelpers.findChildViewById(id, rootView);
                                    if (viewDelimiter != null) {
                                        return new VideoTrimBinding(action, durationElements, labelActualDuration,
                                                durationGroup, labelSelectedDuration, labelSelectedPosition,
                                                trimItemPickerView, viewDelimiter);
                                    }
                                }
                            }
                        }
                    }
                }
            }
        }
        // getResourceName turns the numeric id into its package:type/entry name for the message;
        // the method then yields null, so callers must check the result before using it.
        ErrorReporter.report("Missing required view with ID: ".concat(rootView.getResources().getResourceName(id)));
        return null;
    }
}
