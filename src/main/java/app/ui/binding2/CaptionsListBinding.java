/*
 * Binds the caption-list layout. bind looks up the close button, a divider, the list and the save
 * button under the given root, in that order. It builds the binding only if each one is found;
 * otherwise it reports the first missing id by resource name and returns null.
 */
package app.ui.binding2;

import android.view.View;
import android.widget.ImageView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;

import com.circliva.circliva.R;
import com.google.android.gms.internal.play_billing.AppHelpers;

import app.crypto.legacy.ErrorReporter;
import binding.LayoutBinding;

public final class CaptionsListBinding implements LayoutBinding {
    public final RecyclerView captionsList;
    public final ImageView closeEditingButton;
    public final ImageView saveChangesButton;
    public final ConstraintLayout rootView;

    /**
     * The argument order (root, close, list, save) differs from the field order, and bind passes
     * its results positionally in this order.
     */
    public CaptionsListBinding(final ConstraintLayout rootView, final ImageView closeEditingButton, final RecyclerView captionsList, final ImageView saveChangesButton) {
        this.rootView = rootView;
        this.closeEditingButton = closeEditingButton;
        this.captionsList = captionsList;
        this.saveChangesButton = saveChangesButton;
    }

    public static CaptionsListBinding bind(final View view) {
        // Id of the view being looked up, reported when it is missing
        int missingId = R.id.closeEditing;
        // Stored as closeEditingButton, although its id is closeEditing.
        final ImageView imageView = (ImageView) AppHelpers.findChildViewById(R.id.closeEditing, view);
        if (imageView != null) {
            missingId = R.id.divider;
            // The divider must be present, but it is not stored.
            if (AppHelpers.findChildViewById(R.id.divider, view) != null) {
                missingId = R.id.listOfCaptions;
                final RecyclerView recyclerView = (RecyclerView) AppHelpers.findChildViewById(R.id.listOfCaptions, view);
                if (recyclerView != null) {
                    missingId = R.id.saveChanges;
                    final ImageView imageView2 = (ImageView) AppHelpers.findChildViewById(R.id.saveChanges, view);
                    if (imageView2 != null) {
                        // The root is cast to ConstraintLayout only here, after every lookup
                        // succeeded. A root of the wrong class is therefore detected only when all
                        // the children exist.
                        return new CaptionsListBinding((ConstraintLayout) view, imageView, recyclerView, imageView2);
                    }
                }
            }
        }
        ErrorReporter.fail("Missing required view with ID: ".concat(view.getResources().getResourceName(missingId)));
        return null;
    }
}
