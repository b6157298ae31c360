package com.fenriro.sdk.garnerex.databinding;

import android.view.View;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;

import com.circliva.circliva.R;
import com.google.android.gms.internal.play_billing.r1_2;

import app.crypto.legacy.ErrorReporter;

import binding.LayoutBinding;

/** The views of the music library's categories page (fragment_audio_browser_v2_categories): its list, a. */
public final class FragmentGarneRexV2CategoriesBinding implements LayoutBinding {
    public final ConstraintLayout root;
    public final RecyclerView a;

    public FragmentGarneRexV2CategoriesBinding(ConstraintLayout root, RecyclerView a) {
        this.root = root;
        this.a = a;
    }

    /**
     * Looks the list up; a missing one is reported by its name and gives null.
     */
    public static FragmentGarneRexV2CategoriesBinding bind(View rootView) {
        RecyclerView list = (RecyclerView) r1_2.y(R.id.recyclerView, rootView);
        if (list != null) {
            return new FragmentGarneRexV2CategoriesBinding((ConstraintLayout) rootView, list);
        }
        ErrorReporter.report("Missing required view with ID: ".concat(rootView.getResources().getResourceName(R.id.recyclerView)));
        return null;
    }
}
