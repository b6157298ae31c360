/*
 * Collects the trim sheet's views from an inflated layout: the sheet root, the header bar (through
 * SheetHeaders.bind), the position label and the trim timeline. Unlike the speed and clip order
 * sheets, it has no touch area lookup. The lookups run in that order, each recording its id first.
 * The first absent view is reported through ErrorReporter.fail, and bind then returns null.
 */
package com.fenriro.sdk.veui.databinding;

import android.view.View;
import android.widget.TextView;

import com.circliva.circliva.R;
import com.fenriro.sdk.core.ui.widget.CustomFrameLayout;
import com.fenriro.sdk.veui.ui.editor.v2.TimelineContainerV2View;
import com.google.android.gms.internal.play_billing.AppHelpers;

import app.crypto.legacy.ErrorReporter;
import app.ui.binding.HeaderBinding;
import binding.LayoutBinding;

/**
 * The trim sheet (video_trim_v2_bottom_sheet): sheetRoot the sheet, header its header, positionLabel the position label,
 * trimTimeline the one-clip timeline.
 */
public final class VideoTrimV2BottomSheetBinding implements LayoutBinding {
    public final CustomFrameLayout sheetRoot;
    public final HeaderBinding header;
    public final TextView positionLabel;
    public final TimelineContainerV2View trimTimeline;

    /**
     * Stores the views unchecked; bind reaches it only when every lookup succeeded.
     */
    public VideoTrimV2BottomSheetBinding(final CustomFrameLayout sheetRoot, final HeaderBinding header, final TextView positionLabel,
                                         final TimelineContainerV2View trimTimeline) {
        this.sheetRoot = sheetRoot;
        this.header = header;
        this.positionLabel = positionLabel;
        this.trimTimeline = trimTimeline;
    }

    public static VideoTrimV2BottomSheetBinding bind(final View view) {
        // Holds the id of the current lookup, so a failure names the view that is missing.
        int missingId = R.id.sheetRoot;
        final CustomFrameLayout sheet = (CustomFrameLayout) AppHelpers.findChildViewById(R.id.sheetRoot, view);
        if (sheet != null) {
            final HeaderBinding header = SheetHeaders.bind(view);
            if (header != null) {
                missingId = R.id.positionLabel;
                final TextView label = (TextView) AppHelpers.findChildViewById(R.id.positionLabel, view);
                if (label != null) {
                    missingId = R.id.trimTimeline;
                    // The view with this id must be a TimelineContainerV2View, or the cast throws.
                    // That view inflates its own strip and second labels when it is constructed,
                    // so it arrives here with its children already in place.
                    final TimelineContainerV2View timeline = (TimelineContainerV2View) AppHelpers.findChildViewById(R.id.trimTimeline, view);
                    if (timeline != null) {
                        return new VideoTrimV2BottomSheetBinding(sheet, header, label, timeline);
                    }
                }
            }
        }
        // The missing id is turned into its resource name for the message; null follows if
        // ErrorReporter.fail returns.
        ErrorReporter.fail("Missing required view with ID: ".concat(view.getResources().getResourceName(missingId)));
        return null;
    }
}
