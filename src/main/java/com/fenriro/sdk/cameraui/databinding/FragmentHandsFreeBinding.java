package com.fenriro.sdk.cameraui.databinding;

import android.view.View;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.constraintlayout.widget.Group;

import com.circliva.circliva.R;
import com.fenriro.sdk.cameraui.ui.widget.ItemPickerView;
import com.fenriro.sdk.cameraui.ui.widget.VideoDurationTimeline;
import com.google.android.gms.internal.play_billing.r1_2;

import app.crypto.legacy.ErrorReporter;

/**
 * The views of the hands-free timer panel (fragment_hands_free): the duration timeline, its three
 * labels and their group, the timer picker and the start button.
 */
public final class FragmentHandsFreeBinding implements binding.LayoutBinding {
    public final ConstraintLayout rootView;
    public final TextView actionButton;
    public final VideoDurationTimeline durationTimeline;
    public final TextView firstLabel;
    public final ItemPickerView itemPicker;
    public final Group labelGroup;
    public final TextView secondLabel;
    public final TextView thirdLabel;

    public FragmentHandsFreeBinding(ConstraintLayout rootView, TextView actionButton,
            VideoDurationTimeline durationTimeline, TextView firstLabel, ItemPickerView itemPicker, Group labelGroup,
            TextView secondLabel, TextView thirdLabel) {
        this.rootView = rootView;
        this.actionButton = actionButton;
        this.durationTimeline = durationTimeline;
        this.firstLabel = firstLabel;
        this.itemPicker = itemPicker;
        this.labelGroup = labelGroup;
        this.secondLabel = secondLabel;
        this.thirdLabel = thirdLabel;
    }

    /**
     * The first view that is missing is reported, and null is returned.
     */
    public static FragmentHandsFreeBinding bind(View rootView) {
        int id = R.id.actionButton;
        TextView actionButton = (TextView) r1_2.y(id, rootView);
        if (actionButton != null) {
            id = R.id.durationTimeline;
            VideoDurationTimeline durationTimeline = (VideoDurationTimeline) r1_2.y(id, rootView);
            if (durationTimeline != null) {
                id = R.id.firstLabel;
                TextView firstLabel = (TextView) r1_2.y(id, rootView);
                if (firstLabel != null) {
                    id = R.id.itemPicker;
                    ItemPickerView itemPicker = (ItemPickerView) r1_2.y(id, rootView);
                    if (itemPicker != null) {
                        id = R.id.labelGroup;
                        Group labelGroup = (Group) r1_2.y(id, rootView);
                        if (labelGroup != null) {
                            id = R.id.secondLabel;
                            TextView secondLabel = (TextView) r1_2.y(id, rootView);
                            if (secondLabel != null) {
                                id = R.id.thirdLabel;
                                TextView thirdLabel = (TextView) r1_2.y(id, rootView);
                                if (thirdLabel != null) {
                                    return new FragmentHandsFreeBinding((ConstraintLayout) rootView, actionButton,
                                            durationTimeline, firstLabel, itemPicker, labelGroup, secondLabel,
                                            thirdLabel);
                                }
                            }
                        }
                    }
                }
            }
        }
        ErrorReporter.report("Missing required view with ID: ".concat(rootView.getResources().getResourceName(id)));
        return null;
    }
}
