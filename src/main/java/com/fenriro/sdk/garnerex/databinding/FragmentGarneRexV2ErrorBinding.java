package com.fenriro.sdk.garnerex.databinding;

import android.view.View;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;

import com.circliva.circliva.R;
import com.google.android.gms.internal.play_billing.AppHelpers;

import app.crypto.legacy.ErrorReporter;

import binding.LayoutBinding;

/**
 * The views of the music library's message page (fragment_audio_browser_v2_error) that the code
 * sets: the description, errorDescriptionView, which the page's action text replaces.
 */
public final class FragmentGarneRexV2ErrorBinding implements LayoutBinding {
    public final ConstraintLayout root;
    public final TextView errorDescriptionView;

    public FragmentGarneRexV2ErrorBinding(ConstraintLayout root, TextView errorDescriptionView) {
        this.root = root;
        this.errorDescriptionView = errorDescriptionView;
    }

    /**
     * Looks the description up; a missing one is reported by its name and gives null.
     */
    public static FragmentGarneRexV2ErrorBinding bind(View rootView) {
        TextView description = (TextView) AppHelpers.findChildViewById(R.id.errorDescriptionView, rootView);
        if (description != null) {
            return new FragmentGarneRexV2ErrorBinding((ConstraintLayout) rootView, description);
        }
        ErrorReporter.report("Missing required view with ID: ".concat(rootView.getResources().getResourceName(R.id.errorDescriptionView)));
        return null;
    }
}
