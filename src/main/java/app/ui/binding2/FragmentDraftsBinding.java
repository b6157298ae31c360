package app.ui.binding2;

import android.view.View;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatImageView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;

import com.circliva.circliva.R;
import com.google.android.gms.internal.play_billing.r1_2;

import app.crypto.legacy.ErrorReporter;

import binding.LayoutBinding;

/** The views of the drafts screen (fragment_drafts): back, the title and the drafts grid. */
public final class FragmentDraftsBinding implements LayoutBinding {
    public final ConstraintLayout root;
    public final AppCompatImageView btnBack;
    public final RecyclerView rvContent;
    public final TextView titleView;

    public FragmentDraftsBinding(ConstraintLayout root, AppCompatImageView btnBack, RecyclerView rvContent,
            TextView titleView) {
        this.root = root;
        this.btnBack = btnBack;
        this.rvContent = rvContent;
        this.titleView = titleView;
    }

    /**
     * Looks the views up in order; a missing one is reported by its name and gives null.
     */
    public static FragmentDraftsBinding bind(View rootView) {
        int id = R.id.btnBack;
        AppCompatImageView btnBack = (AppCompatImageView) r1_2.y(id, rootView);
        if (btnBack != null) {
            id = R.id.rvContent;
            RecyclerView rvContent = (RecyclerView) r1_2.y(id, rootView);
            if (rvContent != null) {
                id = R.id.titleView;
                TextView titleView = (TextView) r1_2.y(id, rootView);
                if (titleView != null) {
                    return new FragmentDraftsBinding((ConstraintLayout) rootView, btnBack, rvContent, titleView);
                }
            }
        }
        ErrorReporter.report("Missing required view with ID: ".concat(rootView.getResources().getResourceName(id)));
        return null;
    }
}
