/*
 * Binds the crop screen: the private constructor fills each field through find, which looks the id
 * up under the given view, and bind only wraps that constructor.
 */
package com.fenriro.sdk.veui.databinding;

import android.view.SurfaceView;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.circliva.circliva.R;
import com.fenriro.sdk.core.ui.cropper.CropImageView;
import com.google.android.gms.internal.play_billing.AppHelpers;

import app.crypto.legacy.ErrorReporter;
import binding.LayoutBinding;

/**
 * The crop screen of the timeline editor (fragment_crop_video_v2): the player's surface with the
 * crop view over it, the row of aspects, the reset, save and close buttons.
 */
public final class FragmentCropVideoV2Binding implements LayoutBinding {
    public final View root;
    public final SurfaceView surfaceView;
    public final CropImageView cropView;
    public final RecyclerView aspectsList;
    public final TextView resetButton;
    public final TextView saveButton;
    public final TextView closeButton;

    private FragmentCropVideoV2Binding(final View view) {
        // Unlike the other fields, the root is kept as a plain View with no cast and no lookup.
        root = view;
        surfaceView = find(view, R.id.surfaceView);
        cropView = find(view, R.id.cropView);
        aspectsList = find(view, R.id.aspectsList);
        resetButton = find(view, R.id.resetButton);
        saveButton = find(view, R.id.saveButton);
        closeButton = find(view, R.id.closeButton);
    }

    @SuppressWarnings("unchecked")
    private static <T extends View> T find(final View view, final int id) {
        final View found = AppHelpers.findChildViewById(id, view);
        if (found == null) {
            ErrorReporter.fail("Missing required view with ID: ".concat(view.getResources().getResourceName(id)));
        }
        return (T) found;
    }

    public static FragmentCropVideoV2Binding bind(final View view) {
        return new FragmentCropVideoV2Binding(view);
    }
}
