package com.fenriro.sdk.garnerex.databinding;

import android.view.View;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatImageView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.constraintlayout.widget.Group;

import com.circliva.circliva.R;
import com.google.android.gms.internal.play_billing.AppHelpers;

import app.crypto.legacy.ErrorReporter;

import binding.LayoutBinding;

/**
 * The views of the music library sheet (fragment_audio_browser_v2_bottom_sheet) that the code
 * sets: the header's back or close icon, headerIcon, its title, headerTitle, the retry button, retryButton, and the group of
 * the progress indicator.
 */
public final class FragmentGarneRexV2BottomSheetBinding implements LayoutBinding {
    public final ConstraintLayout root;
    public final AppCompatImageView headerIcon;
    public final TextView headerTitle;
    public final TextView retryButton;
    public final Group progressGroup;

    public FragmentGarneRexV2BottomSheetBinding(ConstraintLayout root, AppCompatImageView headerIcon, TextView headerTitle, TextView retryButton,
            Group progressGroup) {
        this.root = root;
        this.headerIcon = headerIcon;
        this.headerTitle = headerTitle;
        this.retryButton = retryButton;
        this.progressGroup = progressGroup;
    }

    /**
     * Looks the views up in order; the first missing one is reported by its name and gives null.
     */
    public static FragmentGarneRexV2BottomSheetBinding bind(View rootView) {
        int id = R.id.headerIcon;
        AppCompatImageView icon = (AppCompatImageView) AppHelpers.findChildViewById(id, rootView);
        if (icon != null) {
            id = R.id.headerTitle;
            TextView title = (TextView) AppHelpers.findChildViewById(id, rootView);
            if (title != null) {
                id = R.id.retryButton;
                TextView retry = (TextView) AppHelpers.findChildViewById(id, rootView);
                if (retry != null) {
                    id = R.id.progressGroup;
                    Group progress = (Group) AppHelpers.findChildViewById(id, rootView);
                    if (progress != null) {
                        return new FragmentGarneRexV2BottomSheetBinding((ConstraintLayout) rootView, icon, title, retry,
                                progress);
                    }
                }
            }
        }
        ErrorReporter.report("Missing required view with ID: ".concat(rootView.getResources().getResourceName(id)));
        return null;
    }
}
