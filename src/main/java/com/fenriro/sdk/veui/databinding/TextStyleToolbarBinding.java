package com.fenriro.sdk.veui.databinding;

import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.circliva.circliva.R;
import com.google.android.gms.internal.play_billing.AppHelpers;

import app.crypto.legacy.ErrorReporter;
import binding.LayoutBinding;

/**
 * The text style sheet's bottom action bar: a the bar, b cancels, c confirms, d the title.
 */
public final class TextStyleToolbarBinding implements LayoutBinding {
    public final RelativeLayout a;
    public final TextView b;
    public final TextView c;
    public final TextView d;

    public TextStyleToolbarBinding(final RelativeLayout a, final TextView b, final TextView c, final TextView d) {
        this.a = a;
        this.b = b;
        this.c = c;
        this.d = d;
    }

    public static TextStyleToolbarBinding bind(final View view) {
        int missingId = R.id.cancelView;
        final TextView cancel = (TextView) AppHelpers.findChildViewById(R.id.cancelView, view);
        if (cancel != null) {
            missingId = R.id.doneView;
            final TextView done = (TextView) AppHelpers.findChildViewById(R.id.doneView, view);
            if (done != null) {
                missingId = R.id.titleView;
                final TextView title = (TextView) AppHelpers.findChildViewById(R.id.titleView, view);
                if (title != null) {
                    return new TextStyleToolbarBinding((RelativeLayout) view, cancel, done, title);
                }
            }
        }
        ErrorReporter.fail("Missing required view with ID: ".concat(view.getResources().getResourceName(missingId)));
        return null;
    }
}
