/*
 * Binds the media preview layout's views to final fields, storing the video surface twice, as
 * previewVideoSurface and previewView. bind looks up the five children by id in a fixed order and
 * builds the binding only when every lookup succeeds. On the first null it throws a
 * NullPointerException instead of returning null, so callers get either a complete binding or an
 * exception, never a partial one.
 */
package com.fenriro.sdk.gallery.databinding;

import android.view.SurfaceView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;

import com.circliva.circliva.R;
import com.google.android.gms.internal.play_billing.AppHelpers;

/**
 * The views of the media preview (fragment_preview), named after their ids: the
 * select button, the close button, the media container, the still image and the
 * video surface.
 */
public final class FragmentPreviewBinding implements binding.LayoutBinding {
    public final ConstraintLayout rootView;
    public final TextView previewActionBtn;
    public final View previewCloseBtn;
    public final ViewGroup previewContainer;
    public final ImageView previewImageView;
    public final SurfaceView previewVideoSurface;
    /** The video surface (previewVideoSurface) under the name PreviewProvider and PreviewViewCallback read. */
    public final SurfaceView previewView;

    public FragmentPreviewBinding(ConstraintLayout rootView, TextView previewActionBtn, View previewCloseBtn, ViewGroup previewContainer, ImageView previewImageView, SurfaceView previewVideoSurface) {
        this.rootView = rootView;
        this.previewActionBtn = previewActionBtn;
        this.previewCloseBtn = previewCloseBtn;
        this.previewContainer = previewContainer;
        this.previewImageView = previewImageView;
        this.previewVideoSurface = previewVideoSurface;
        // Holds the same SurfaceView as previewVideoSurface; the constructor takes no separate
        // argument for it, so the two fields can never differ.
        this.previewView = previewVideoSurface;
    }

    /**
     * Throws NullPointerException naming the first view that is missing.
     */
    public static FragmentPreviewBinding bind(View rootView) {
        // id tracks the lookup in progress. If, say, the container is missing, id is
        // R.id.previewContainer when control falls through, and the exception names that view.
        int id = R.id.previewActionBtn;
        TextView action = (TextView) AppHelpers.findChildViewById(id, rootView);
        if (action != null) {
            id = R.id.previewCloseBtn;
            View close = AppHelpers.findChildViewById(id, rootView);
            if (close != null) {
                id = R.id.previewContainer;
                ViewGroup container = (ViewGroup) AppHelpers.findChildViewById(id, rootView);
                if (container != null) {
                    id = R.id.previewImageView;
                    ImageView image = (ImageView) AppHelpers.findChildViewById(id, rootView);
                    if (image != null) {
                        id = R.id.previewVideoSurface;
                        SurfaceView surface = (SurfaceView) AppHelpers.findChildViewById(id, rootView);
                        if (surface != null) {
                            // The root must be a ConstraintLayout, while the close button only has
                            // to be a View, so any view type fits there.
                            return new FragmentPreviewBinding((ConstraintLayout) rootView, action, close, container, image, surface);
                        }
                    }
                }
            }
        }
        throw new NullPointerException("Missing required view with ID: ".concat(rootView.getResources().getResourceName(id)));
    }
}
