/*
 * Binds the captions delete dialog's layout: bind finds the three button views under the given
 * root and wraps them together with that root, which must be a ConstraintLayout.
 */
package com.fenriro.sdk.veui.databinding;

import android.view.View;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;

import com.circliva.circliva.R;
import com.google.android.gms.internal.play_billing.AppHelpers;

import app.crypto.legacy.ErrorReporter;
import binding.LayoutBinding;

/**
 * The views of the captions delete dialog: deleteAllCaptionsButton deletes all captions, deleteSelectedCaptionButton the selected one, cancelButton cancels.
 */
public final class CaptionsDeleteDialogFragmentBinding implements LayoutBinding {
    public final ConstraintLayout rootView;
    public final TextView deleteAllCaptionsButton;
    public final TextView deleteSelectedCaptionButton;
    public final TextView cancelButton;

    public CaptionsDeleteDialogFragmentBinding(final ConstraintLayout rootView, final TextView deleteAllCaptionsButton, final TextView deleteSelectedCaptionButton, final TextView cancelButton) {
        this.rootView = rootView;
        this.deleteAllCaptionsButton = deleteAllCaptionsButton;
        this.deleteSelectedCaptionButton = deleteSelectedCaptionButton;
        this.cancelButton = cancelButton;
    }

    /**
     * Looks up the views in order and sets missingId before each lookup, so the failure message
     * names the first absent one. For example, with the delete-all button present but the
     * delete-selected button absent, it names deleteSelectedCaptionButton. If ErrorReporter.fail
     * returns, bind gives null.
     */
    public static CaptionsDeleteDialogFragmentBinding bind(final View view) {
        int missingId = R.id.deleteAllCaptionsButton;
        final TextView deleteAll = (TextView) AppHelpers.findChildViewById(R.id.deleteAllCaptionsButton, view);
        if (deleteAll != null) {
            missingId = R.id.deleteSelectedCaptionButton;
            final TextView deleteSelected = (TextView) AppHelpers.findChildViewById(R.id.deleteSelectedCaptionButton, view);
            if (deleteSelected != null) {
                missingId = R.id.cancelButton;
                final TextView cancel = (TextView) AppHelpers.findChildViewById(R.id.cancelButton, view);
                if (cancel != null) {
                    // The root itself is cast, so a root of another view class throws
                    // ClassCastException here.
                    return new CaptionsDeleteDialogFragmentBinding((ConstraintLayout) view, deleteAll, deleteSelected, cancel);
                }
            }
        }
        ErrorReporter.fail("Missing required view with ID: ".concat(view.getResources().getResourceName(missingId)));
        return null;
    }
}
