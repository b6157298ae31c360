/*
 * Binds the text style sheet's bottom action bar. The bar view given to bind becomes rootView, and
 * its cancel, done and title TextViews are looked up beneath it in that order. The first absent id
 * is reported through ErrorReporter.fail with its resource name, and bind then returns null.
 */
package com.fenriro.sdk.veui.databinding;

import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.circliva.circliva.R;
import com.google.android.gms.internal.play_billing.AppHelpers;

import app.crypto.legacy.ErrorReporter;
import binding.LayoutBinding;

/**
 * The text style sheet's bottom action bar: rootView the bar, cancelView cancels, doneView confirms, titleView the title.
 */
public final class TextStyleToolbarBinding implements LayoutBinding {
    public final RelativeLayout rootView;
    public final TextView cancelView;
    public final TextView doneView;
    public final TextView titleView;

    public TextStyleToolbarBinding(final RelativeLayout rootView, final TextView cancelView, final TextView doneView, final TextView titleView) {
        this.rootView = rootView;
        this.cancelView = cancelView;
        this.doneView = doneView;
        this.titleView = titleView;
    }

    public static TextStyleToolbarBinding bind(final View view) {
        // Set before each lookup, so that on failure it names the view that was not found.
        int missingId = R.id.cancelView;
        final TextView cancel = (TextView) AppHelpers.findChildViewById(R.id.cancelView, view);
        if (cancel != null) {
            missingId = R.id.doneView;
            final TextView done = (TextView) AppHelpers.findChildViewById(R.id.doneView, view);
            if (done != null) {
                missingId = R.id.titleView;
                final TextView title = (TextView) AppHelpers.findChildViewById(R.id.titleView, view);
                if (title != null) {
                    // The bar itself must be a RelativeLayout. Any other type throws a
                    // ClassCastException here, and only after all three children have been found.
                    return new TextStyleToolbarBinding((RelativeLayout) view, cancel, done, title);
                }
            }
        }
        // getResourceName turns the recorded int id into its readable package:type/entry form.
        ErrorReporter.fail("Missing required view with ID: ".concat(view.getResources().getResourceName(missingId)));
        return null;
    }
}
