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
 * The views of the media preview (fragment_preview), under the names its fragment reads: the
 * select button (a), the close button (b), the media container (c), the still image (d) and the
 * video surface (e).
 */
public final class FragmentPreviewBinding implements binding.LayoutBinding {
    public final ConstraintLayout rootView;
    public final TextView a;
    public final View b;
    public final ViewGroup c;
    public final ImageView d;
    public final SurfaceView e;
    /** The video surface (e) under the name PreviewProvider and PreviewViewCallback read. */
    public final SurfaceView previewView;

    public FragmentPreviewBinding(ConstraintLayout rootView, TextView a, View b, ViewGroup c, ImageView d, SurfaceView e) {
        this.rootView = rootView;
        this.a = a;
        this.b = b;
        this.c = c;
        this.d = d;
        this.e = e;
        this.previewView = e;
    }

    /**
     * Throws NullPointerException naming the first view that is missing.
     */
    public static FragmentPreviewBinding bind(View rootView) {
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
                            return new FragmentPreviewBinding((ConstraintLayout) rootView, action, close, container, image, surface);
                        }
                    }
                }
            }
        }
        throw new NullPointerException("Missing required view with ID: ".concat(rootView.getResources().getResourceName(id)));
    }
}
