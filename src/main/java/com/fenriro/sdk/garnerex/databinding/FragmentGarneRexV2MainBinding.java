/*
 * Holds the six views of one inflated layout and builds them from a root view: bind looks each
 * child up by id through AppHelpers.findChildViewById, casts it to its widget type, and calls the
 * constructor only once every lookup has found a view. The root itself is not looked up but cast,
 * and a missing child ends in an ErrorReporter report and a null result.
 */
package com.fenriro.sdk.garnerex.databinding;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;

import com.circliva.circliva.R;
import com.google.android.gms.internal.play_billing.AppHelpers;
import com.google.android.material.progressindicator.CircularProgressIndicator;

import app.crypto.legacy.ErrorReporter;

import binding.LayoutBinding;

/**
 * The views of the music library's main page (fragment_audio_browser_v2_main): the search field, the
 * content with its list, the progress indicator and the empty-state text.
 */
public final class FragmentGarneRexV2MainBinding implements LayoutBinding {
    /**
     * The inflated layout itself, not a child of it.
     */
    public final ConstraintLayout root;
    public final TextView searchView;
    public final FrameLayout contentView;
    public final RecyclerView recyclerView;
    public final CircularProgressIndicator progressIndicator;
    public final TextView emptyView;

    /**
     * Stores the views as given, without checks; when built through bind, none of them is null.
     */
    public FragmentGarneRexV2MainBinding(ConstraintLayout root, TextView searchView, FrameLayout contentView,
            RecyclerView recyclerView, CircularProgressIndicator progressIndicator, TextView emptyView) {
        this.root = root;
        this.searchView = searchView;
        this.contentView = contentView;
        this.recyclerView = recyclerView;
        this.progressIndicator = progressIndicator;
        this.emptyView = emptyView;
    }

    /**
     * Looks the views up in order; the first missing one is reported by its name and gives null.
     */
    public static FragmentGarneRexV2MainBinding bind(View rootView) {
        // id is set before each lookup so that, when one fails, the report names that view: a
        // failed contentView lookup leaves id at R.id.contentView.
        int id = R.id.searchView;
        TextView search = (TextView) AppHelpers.findChildViewById(id, rootView);
        if (search != null) {
            id = R.id.contentView;
            FrameLayout content = (FrameLayout) AppHelpers.findChildViewById(id, rootView);
            if (content != null) {
                id = R.id.recyclerView;
                RecyclerView list = (RecyclerView) AppHelpers.findChildViewById(id, rootView);
                if (list != null) {
                    id = R.id.progressIndicator;
                    CircularProgressIndicator progress = (CircularProgressIndicator) AppHelpers.findChildViewById(id, rootView);
                    if (progress != null) {
                        id = R.id.emptyView;
                        TextView empty = (TextView) AppHelpers.findChildViewById(id, rootView);
                        if (empty != null) {
                            // The root is cast without a check, so a root that is not a
                            // ConstraintLayout throws ClassCastException here instead of returning
                            // null.
                            return new FragmentGarneRexV2MainBinding((ConstraintLayout) rootView, search, content, list, progress, empty);
                        }
                    }
                }
            }
        }
        // Reached only after a lookup returned null; getResourceName turns the remembered id into
        // its name for the report.
        ErrorReporter.report("Missing required view with ID: ".concat(rootView.getResources().getResourceName(id)));
        return null;
    }
}
