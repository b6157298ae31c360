/*
 * Gives callers the drafts screen's views. bind looks the five children up under the root one at a
 * time, stops at the first missing one, reports its resource name and returns null. Only when all
 * five are present is the root cast to ConstraintLayout and the binding built, so callers must
 * handle a null result.
 */
package app.ui.binding2;

import android.view.View;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatImageView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;

import com.circliva.circliva.R;
import com.google.android.gms.internal.play_billing.AppHelpers;

import app.crypto.legacy.ErrorReporter;

import binding.LayoutBinding;

/**
 * The views of the drafts screen (fragment_drafts): back, the title, the drafts grid, and the
 * progress and empty views that show while the drafts load and when there are none.
 */
public final class FragmentDraftsBinding implements LayoutBinding {
    public final ConstraintLayout root;
    public final AppCompatImageView btnBack;
    public final RecyclerView rvContent;
    public final TextView titleView;
    /**
     * This view is looked up under the id progressBar, not under its field name.
     */
    public final ProgressBar progress;
    public final TextView emptyView;

    /**
     * Stores the views as passed, without checks, and the parameters after the root follow bind's
     * lookup order.
     */
    public FragmentDraftsBinding(ConstraintLayout root, AppCompatImageView btnBack, RecyclerView rvContent,
            TextView titleView, ProgressBar progress, TextView emptyView) {
        this.root = root;
        this.btnBack = btnBack;
        this.rvContent = rvContent;
        this.titleView = titleView;
        this.progress = progress;
        this.emptyView = emptyView;
    }

    /**
     * Looks the views up in order; a missing one is reported by its name and gives null.
     */
    public static FragmentDraftsBinding bind(View rootView) {
        // id is reassigned before each lookup, so the report always names the view that was not
        // found. For example, with btnBack, rvContent and titleView present but no progressBar,
        // the message names progressBar and emptyView is never searched for.
        int id = R.id.btnBack;
        AppCompatImageView btnBack = (AppCompatImageView) AppHelpers.findChildViewById(id, rootView);
        if (btnBack != null) {
            id = R.id.rvContent;
            RecyclerView rvContent = (RecyclerView) AppHelpers.findChildViewById(id, rootView);
            if (rvContent != null) {
                id = R.id.titleView;
                TextView titleView = (TextView) AppHelpers.findChildViewById(id, rootView);
                if (titleView != null) {
                    id = R.id.progressBar;
                    ProgressBar progress = (ProgressBar) AppHelpers.findChildViewById(id, rootView);
                    if (progress != null) {
                        id = R.id.emptyView;
                        TextView emptyView = (TextView) AppHelpers.findChildViewById(id, rootView);
                        if (emptyView != null) {
                            // The root is cast to ConstraintLayout here, so a root of another
                            // class throws ClassCastException even when every child was found.
                            return new FragmentDraftsBinding((ConstraintLayout) rootView, btnBack, rvContent, titleView,
                                    progress, emptyView);
                        }
                    }
                }
            }
        }
        ErrorReporter.report("Missing required view with ID: ".concat(rootView.getResources().getResourceName(id)));
        return null;
    }
}
