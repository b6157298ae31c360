/*
 * A horizontal row that inflates view_captions_timeline into itself and binds its circular
 * progress indicator and text view into a TwoViewBinding. The constructor looks up each child by
 * ID and fails through ErrorReporter if either is missing. setDescription and setProgress then
 * write straight into the bound views.
 */
package app.editor;

import android.content.Context;
import android.view.LayoutInflater;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.circliva.circliva.R;
import com.google.android.material.progressindicator.CircularProgressIndicator;

import app.crypto.legacy.ErrorReporter;
import app.layout.TwoViewBinding;

import org.jetbrains.annotations.NotNull;

public final class CaptionsTimelineView extends LinearLayout {
    public final TwoViewBinding binding;

    public CaptionsTimelineView(Context context) {
        super(context, null, 0);
        // getClass() acts as a null check: a null context throws NullPointerException before
        // inflation.
        context.getClass();
        LayoutInflater.from(context).inflate(R.layout.view_captions_timeline, this);
        // missingId holds the ID currently being looked up, so the error message names the first view that
        // is missing.
        int missingId = R.id.progressBar;
        CircularProgressIndicator circularProgressIndicator = (CircularProgressIndicator) com.google.android.gms.internal.play_billing.AppHelpers.findChildViewById(R.id.progressBar, this);
        if (circularProgressIndicator != null) {
            missingId = R.id.textView;
            TextView textView = (TextView) com.google.android.gms.internal.play_billing.AppHelpers.findChildViewById(R.id.textView, this);
            if (textView != null) {
                this.binding = new TwoViewBinding(circularProgressIndicator, textView);
                // 0 is LinearLayout.HORIZONTAL, so the children are laid out side by side.
                setOrientation(0);
                return;
            }
        }
        ErrorReporter.fail("Missing required view with ID: ".concat(getResources().getResourceName(missingId)));
        // If fail returns, throw null raises a NullPointerException, so construction never
        // completes with binding unassigned.
        throw null;
    }

    public final void setDescription(@NotNull String description) {
        // A null description is rejected here by getClass() before it reaches the TextView.
        description.getClass();
        ((TextView) this.binding.secondView).setText(description);
    }

    public final void setProgress(int progress) {
        ((CircularProgressIndicator) this.binding.firstView).setProgress(progress);
    }
}
