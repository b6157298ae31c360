/*
 * Binds the inflated alert dialog layout's views to final fields. bind looks up each required
 * child by id in a fixed order: title, description, positive, negative, then single button. Only
 * when all five are found does it wrap them, together with the root cast to ConstraintLayout. On
 * the first failed lookup it stops, reports that id's resource name through ErrorReporter and
 * returns null, so callers must check the result before using it.
 */
package com.fenriro.sdk.core.ui.databinding;

import android.view.View;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;

import com.circliva.circliva.R;
import com.google.android.gms.internal.play_billing.AppHelpers;

import app.crypto.legacy.ErrorReporter;
import binding.LayoutBinding;

/**
 * The views of the alert dialog (fragment_dialog_alert): the root, which carries the dialog's
 * background, its title and description, the positive and negative buttons of the two-button
 * mode and the single button that replaces them.
 */
public final class FragmentDialogAlertBinding implements LayoutBinding {
    public final ConstraintLayout backgroundView;
    public final TextView title;
    public final TextView description;
    public final TextView positiveButton;
    public final TextView negativeButton;
    public final TextView singleButton;

    public FragmentDialogAlertBinding(ConstraintLayout backgroundView, TextView title, TextView description,
                                      TextView positiveButton, TextView negativeButton, TextView singleButton) {
        this.backgroundView = backgroundView;
        this.title = title;
        this.description = description;
        this.positiveButton = positiveButton;
        this.negativeButton = negativeButton;
        this.singleButton = singleButton;
    }

    /**
     * The first view that is missing is reported, and null is returned.
     */
    public static FragmentDialogAlertBinding bind(View rootView) {
        // id is reassigned before each lookup, so after a failure it still holds the id that was
        // not found, and the report names exactly that view. For example, with the description
        // missing, control falls through with id equal to R.id.alertDescriptionText.
        int id = R.id.alertTitleText;
        TextView title = (TextView) AppHelpers.findChildViewById(id, rootView);
        if (title != null) {
            id = R.id.alertDescriptionText;
            TextView description = (TextView) AppHelpers.findChildViewById(id, rootView);
            if (description != null) {
                id = R.id.alertPositiveButton;
                TextView positive = (TextView) AppHelpers.findChildViewById(id, rootView);
                if (positive != null) {
                    id = R.id.alertNegativeButton;
                    TextView negative = (TextView) AppHelpers.findChildViewById(id, rootView);
                    if (negative != null) {
                        id = R.id.alertOkayButton;
                        TextView single = (TextView) AppHelpers.findChildViewById(id, rootView);
                        if (single != null) {
                            // The root must be a ConstraintLayout; any other root type throws
                            // ClassCastException here instead of being reported.
                            return new FragmentDialogAlertBinding((ConstraintLayout) rootView, title, description,
                                    positive, negative, single);
                        }
                    }
                }
            }
        }
        // Reached only after some lookup returned null, since every successful path returns above.
        ErrorReporter.report("Missing required view with ID: ".concat(rootView.getResources().getResourceName(id)));
        return null;
    }
}
