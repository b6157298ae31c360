/*
 * Binds the effects sheet: bind finds the sheet root, toolbar, list and snackbar anchor under a
 * given view and returns them together, or reports the id it could not resolve.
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
 * The effects sheet (effects_v2_bottom_sheet): the sheet, its toolbar, the effects' list and the view that
 * snackbars shown over the sheet are anchored to.
 */
public final class EffectsV2BottomSheetBinding implements LayoutBinding {
    public final CustomFrameLayout vLayoutSheetRoot;
    public final HeaderBinding vToolbar;
    public final RecyclerView vRecycler;
    public final View snackbarAnchor;

    public EffectsV2BottomSheetBinding(final CustomFrameLayout vLayoutSheetRoot, final HeaderBinding vToolbar,
                                       final RecyclerView vRecycler, final View snackbarAnchor) {
        this.vLayoutSheetRoot = vLayoutSheetRoot;
        this.vToolbar = vToolbar;
        this.vRecycler = vRecycler;
        this.snackbarAnchor = snackbarAnchor;
    }

    /**
     * The sheet root is looked up by its id with findChildViewById instead of by casting the given
     * view, so the given view serves as the search root.
     */
    public static EffectsV2BottomSheetBinding bind(final View view) {
        int missingId = R.id.vLayoutSheetRoot;
        final CustomFrameLayout sheet = (CustomFrameLayout) AppHelpers.findChildViewById(R.id.vLayoutSheetRoot, view);
        if (sheet != null) {
            // The toolbar comes from SheetHeaders.bind, given its container id and its close, done
            // and title ids. A null result skips the remaining lookups and goes to the failure
            // report.
            final HeaderBinding toolbar = SheetHeaders.bind(view, R.id.vToolbar, R.id.toolbarClose,
                    R.id.toolbarDone, R.id.toolbarTitle);
            if (toolbar != null) {
                missingId = R.id.vRecycler;
                final RecyclerView list = (RecyclerView) AppHelpers.findChildViewById(R.id.vRecycler, view);
                if (list != null) {
                    missingId = R.id.snackbarAnchor;
                    final View anchor = AppHelpers.findChildViewById(R.id.snackbarAnchor, view);
                    if (anchor != null) {
                        return new EffectsV2BottomSheetBinding(sheet, toolbar, list, anchor);
                    }
                }
            }
        }
        ErrorReporter.fail("Missing required view with ID: ".concat(view.getResources().getResourceName(missingId)));
        return null;
    }
}
