package com.fenriro.sdk.veui.databinding;

import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.circliva.circliva.R;
import com.google.android.gms.internal.play_billing.r1_2;

import app.crypto.legacy.ErrorReporter;
import app.ui.binding.HeaderBinding;

/**
 * The header bar of the editor's bottom sheets (header: primaryText to cancel, titleText,
 * secondaryText to confirm), bound as a HeaderBinding: primaryText is its primaryStartControl,
 * secondaryText its primaryEndControl, titleText its titleView.
 */
final class SheetHeaders {
    private SheetHeaders() {
    }

    static HeaderBinding bind(final View view) {
        int missingId = R.id.header;
        final RelativeLayout header = (RelativeLayout) r1_2.y(R.id.header, view);
        if (header != null) {
            missingId = R.id.primaryText;
            final TextView primary = (TextView) r1_2.y(R.id.primaryText, header);
            if (primary != null) {
                missingId = R.id.secondaryText;
                final TextView secondary = (TextView) r1_2.y(R.id.secondaryText, header);
                if (secondary != null) {
                    missingId = R.id.titleText;
                    final TextView title = (TextView) r1_2.y(R.id.titleText, header);
                    if (title != null) {
                        return new HeaderBinding(header, primary, (View) secondary, (View) title);
                    }
                }
            }
        }
        ErrorReporter.fail("Missing required view with ID: ".concat(view.getResources().getResourceName(missingId)));
        return null;
    }
}
