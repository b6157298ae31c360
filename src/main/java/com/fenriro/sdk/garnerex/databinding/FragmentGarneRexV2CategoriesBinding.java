package com.fenriro.sdk.garnerex.databinding;

import android.view.View;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;

import com.circliva.circliva.R;
import com.google.android.gms.internal.play_billing.AppHelpers;

import app.crypto.legacy.ErrorReporter;

import binding.LayoutBinding;

/**
 * The views of the music library's categories page (fragment_audio_browser_v2_categories): its list, recyclerView, and
 * the label shown in its place while the list is empty, emptyView.
 */
public final class FragmentGarneRexV2CategoriesBinding implements LayoutBinding {
    public final ConstraintLayout root;
    public final RecyclerView recyclerView;
    public final TextView emptyView;

    public FragmentGarneRexV2CategoriesBinding(ConstraintLayout root, RecyclerView recyclerView, TextView emptyView) {
        this.root = root;
        this.recyclerView = recyclerView;
        this.emptyView = emptyView;
    }

    /**
     * Looks the views up; the first missing one is reported by its name and gives null.
     */
    public static FragmentGarneRexV2CategoriesBinding bind(View rootView) {
        int missingId = R.id.recyclerView;
        RecyclerView list = (RecyclerView) AppHelpers.findChildViewById(R.id.recyclerView, rootView);
        if (list != null) {
            missingId = R.id.emptyView;
            TextView emptyView = (TextView) AppHelpers.findChildViewById(R.id.emptyView, rootView);
            if (emptyView != null) {
                return new FragmentGarneRexV2CategoriesBinding((ConstraintLayout) rootView, list, emptyView);
            }
        }
        ErrorReporter.report("Missing required view with ID: ".concat(rootView.getResources().getResourceName(missingId)));
        return null;
    }
}
