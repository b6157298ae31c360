package com.fenriro.sdk.cameraui.databinding;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.circliva.circliva.R;
import com.fenriro.sdk.cameraui.ui.widget.TouchStateLayout;
import com.google.android.gms.internal.play_billing.AppHelpers;
import com.google.android.material.tabs.TabLayout;

import app.crypto.legacy.ErrorReporter;

import binding.LayoutBinding;

/**
 * The views of the camera's layouts sheet (fragment_layouts_dialog) that CameraLayoutsDialog sets:
 * the sheet root parentView, the layouts list layoutsList and the layout tabs layoutsTabs.
 */
public final class FragmentLayoutsDialogBinding implements LayoutBinding {
    public final TouchStateLayout parentView;
    public final RecyclerView layoutsList;
    public final TabLayout layoutsTabs;

    public FragmentLayoutsDialogBinding(TouchStateLayout parentView, RecyclerView layoutsList, TabLayout layoutsTabs) {
        this.parentView = parentView;
        this.layoutsList = layoutsList;
        this.layoutsTabs = layoutsTabs;
    }

    /**
     * Looks the list and the tabs up; the first one missing is reported by its name and gives null.
     */
    public static FragmentLayoutsDialogBinding bind(View rootView) {
        int missingId = R.id.layoutsList;
        RecyclerView list = (RecyclerView) AppHelpers.findChildViewById(missingId, rootView);
        if (list != null) {
            missingId = R.id.layoutsTabs;
            TabLayout tabs = (TabLayout) AppHelpers.findChildViewById(missingId, rootView);
            if (tabs != null) {
                return new FragmentLayoutsDialogBinding((TouchStateLayout) rootView, list, tabs);
            }
        }
        ErrorReporter.report("Missing required view with ID: ".concat(rootView.getResources().getResourceName(missingId)));
        return null;
    }
}
