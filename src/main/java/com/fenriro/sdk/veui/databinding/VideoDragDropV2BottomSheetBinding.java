/*
 * Collects the clip order sheet's views from an inflated layout. bind looks up, under the same
 * root, the sheet root, the header bar (through SheetHeaders.bind), the touch area and the clips'
 * RecyclerView, in that order. Each step records the id it is about to search for. The first null
 * lookup stops the chain, its id is reported through ErrorReporter.fail, and null is returned.
 * getList hands out the same list as videosList.
 */
package com.fenriro.sdk.veui.databinding;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.circliva.circliva.R;
import com.fenriro.sdk.core.ui.widget.CustomFrameLayout;
import com.google.android.gms.internal.play_billing.AppHelpers;

import app.crypto.legacy.ErrorReporter;
import app.ui.binding.HeaderBinding;
import binding.LayoutBinding;

/**
 * The clip order sheet (video_drag_drop_v2_bottom_sheet): sheetRoot the sheet, header its header, touchArea the touch
 * area above it, videosList the clips' list.
 */
public final class VideoDragDropV2BottomSheetBinding implements LayoutBinding {
    public final CustomFrameLayout sheetRoot;
    public final HeaderBinding header;
    public final View touchArea;
    public final RecyclerView videosList;

    /**
     * Assigns the views unchecked; bind calls it only after all four lookups have succeeded.
     */
    public VideoDragDropV2BottomSheetBinding(final CustomFrameLayout sheetRoot, final HeaderBinding header, final View touchArea,
                                             final RecyclerView videosList) {
        this.sheetRoot = sheetRoot;
        this.header = header;
        this.touchArea = touchArea;
        this.videosList = videosList;
    }

    /** The clips' list (videosList), as the editor's event observer scrolls it to the tapped clip. */
    public RecyclerView getList() {
        return videosList;
    }

    public static VideoDragDropV2BottomSheetBinding bind(final View view) {
        // Tracks the id being searched, so the failure message names the first absent view.
        int missingId = R.id.sheetRoot;
        final CustomFrameLayout sheet = (CustomFrameLayout) AppHelpers.findChildViewById(R.id.sheetRoot, view);
        if (sheet != null) {
            // The header bar is found under the root, and its cancel, confirm and title views are
            // found inside it; SheetHeaders reports any of these that is missing.
            final HeaderBinding header = SheetHeaders.bind(view);
            if (header != null) {
                missingId = R.id.touchArea;
                final View touchArea = AppHelpers.findChildViewById(R.id.touchArea, view);
                if (touchArea != null) {
                    missingId = R.id.videosList;
                    // The cast needs the videosList view to be a RecyclerView; another type throws
                    // rather than being reported.
                    final RecyclerView list = (RecyclerView) AppHelpers.findChildViewById(R.id.videosList, view);
                    if (list != null) {
                        return new VideoDragDropV2BottomSheetBinding(sheet, header, touchArea, list);
                    }
                }
            }
        }
        // Reached only when a lookup came back null.
        ErrorReporter.fail("Missing required view with ID: ".concat(view.getResources().getResourceName(missingId)));
        return null;
    }
}
