/*
 * Gives callers the five text views of the camera's reset dialog as fields. bind looks each one up
 * under the given root in a fixed order and stops at the first one that is absent, handing that
 * view's resource name to ErrorReporter.report. Only when all five are present does it cast the
 * root to ConstraintLayout and build the binding, so callers must check for null before touching
 * any field.
 */
package app.ui.binding;

import android.view.View;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;

import com.circliva.circliva.R;
import com.google.android.gms.internal.play_billing.AppHelpers;

import app.crypto.legacy.ErrorReporter;

/**
 * The views of the camera's reset dialog (camera_reset_dialog): its cancel button (first), the
 * description (second), the reset and start-over buttons (third, fourth) and the title (fifth).
 */
public final class CameraResetDialogBinding implements binding.LayoutBinding {
    /**
     * This is the root that was passed to bind, and bind casts it, so a root of any other class
     * throws ClassCastException there.
     */
    public final ConstraintLayout rootView;
    public final TextView firstTextView;
    public final TextView secondTextView;
    public final TextView thirdTextView;
    public final TextView fourthTextView;
    public final TextView fifthTextView;

    /**
     * Stores the views exactly as passed, with no null checks, and the parameters follow bind's
     * lookup order.
     */
    public CameraResetDialogBinding(ConstraintLayout rootView, TextView firstTextView, TextView secondTextView,
                                    TextView thirdTextView, TextView fourthTextView, TextView fifthTextView) {
        this.rootView = rootView;
        this.firstTextView = firstTextView;
        this.secondTextView = secondTextView;
        this.thirdTextView = thirdTextView;
        this.fourthTextView = fourthTextView;
        this.fifthTextView = fifthTextView;
    }

    /**
     * The first view that is missing is reported, and null is returned.
     */
    public static CameraResetDialogBinding bind(View rootView) {
        // id always holds the id being tried, so the report after the nested checks names the view
        // that failed. For example, if cancel and description are found but alertResetButton is
        // not, the message carries alertResetButton's name and the last two lookups never run.
        int id = R.id.alertCancelButton;
        TextView cancel = (TextView) AppHelpers.findChildViewById(id, rootView);
        if (cancel != null) {
            id = R.id.alertDescriptionText;
            TextView description = (TextView) AppHelpers.findChildViewById(id, rootView);
            if (description != null) {
                id = R.id.alertResetButton;
                TextView reset = (TextView) AppHelpers.findChildViewById(id, rootView);
                if (reset != null) {
                    id = R.id.alertStartOverButton;
                    TextView startOver = (TextView) AppHelpers.findChildViewById(id, rootView);
                    if (startOver != null) {
                        id = R.id.alertTitleText;
                        // Every result is cast to TextView, so a view of another class under one
                        // of these ids throws ClassCastException instead of being reported.
                        TextView title = (TextView) AppHelpers.findChildViewById(id, rootView);
                        if (title != null) {
                            return new CameraResetDialogBinding((ConstraintLayout) rootView, cancel, description, reset,
                                    startOver, title);
                        }
                    }
                }
            }
        }
        ErrorReporter.report("Missing required view with ID: ".concat(rootView.getResources().getResourceName(id)));
        return null;
    }
}
