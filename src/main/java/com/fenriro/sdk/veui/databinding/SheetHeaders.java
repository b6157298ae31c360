package com.fenriro.sdk.veui.databinding;

import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.circliva.circliva.R;
import com.google.android.gms.internal.play_billing.AppHelpers;

import app.crypto.legacy.ErrorReporter;
import app.ui.binding.HeaderBinding;

/**
 * The header bar of the editor's bottom sheets and screens (header: primaryText to cancel,
 * titleText, secondaryText to confirm; vToolbar: toolbarClose, toolbarTitle, toolbarDone), bound as
 * a HeaderBinding: the cancel view is its primaryStartControl, the confirm view its
 * primaryEndControl, the title its titleView.
 */
final class SheetHeaders {
    private SheetHeaders() {
    }

    static HeaderBinding bind(final View view) {
        return bind(view, R.id.header, R.id.primaryText, R.id.secondaryText, R.id.titleText);
    }

    static HeaderBinding bind(final View view, final int barId, final int startId, final int endId,
                              final int titleId) {
        int missingId = barId;
        final RelativeLayout header = (RelativeLayout) AppHelpers.findChildViewById(barId, view);
        if (header != null) {
            missingId = startId;
            final TextView primary = (TextView) AppHelpers.findChildViewById(startId, header);
            if (primary != null) {
                missingId = endId;
                final TextView secondary = (TextView) AppHelpers.findChildViewById(endId, header);
                if (secondary != null) {
                    missingId = titleId;
                    final TextView title = (TextView) AppHelpers.findChildViewById(titleId, header);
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
