/*
 * Gives callers the cancel and discard buttons of the gallery-discard dialog. bind looks both up
 * under the root and either builds the binding or reports the missing one and returns null.
 */
package app.ui.binding;

import android.view.View;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;

import com.circliva.circliva.R;
import com.google.android.gms.internal.play_billing.AppHelpers;

import app.crypto.legacy.ErrorReporter;

/**
 * The buttons of the camera's dialog that discards the gallery session
 * (camera_reset_gallery_dialog): cancel (first) and discard (second).
 */
public final class CameraResetGalleryDialogBinding implements binding.LayoutBinding {
    public final ConstraintLayout rootView;
    public final TextView firstTextView;
    public final TextView secondTextView;

    public CameraResetGalleryDialogBinding(ConstraintLayout rootView, TextView firstTextView, TextView secondTextView) {
        this.rootView = rootView;
        this.firstTextView = firstTextView;
        this.secondTextView = secondTextView;
    }

    /**
     * The first view that is missing is reported, and null is returned.
     */
    public static CameraResetGalleryDialogBinding bind(View rootView) {
        // id tracks the lookup in progress, so if cancel is found but alertDiscardButton is not,
        // the report names alertDiscardButton.
        int id = R.id.alertCancelButton;
        TextView cancel = (TextView) AppHelpers.findChildViewById(id, rootView);
        if (cancel != null) {
            id = R.id.alertDiscardButton;
            TextView discard = (TextView) AppHelpers.findChildViewById(id, rootView);
            if (discard != null) {
                // The root is cast to ConstraintLayout only once both children have been found.
                return new CameraResetGalleryDialogBinding((ConstraintLayout) rootView, cancel, discard);
            }
        }
        ErrorReporter.report("Missing required view with ID: ".concat(rootView.getResources().getResourceName(id)));
        return null;
    }
}
