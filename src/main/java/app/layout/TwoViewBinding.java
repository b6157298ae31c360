package app.layout;

import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;

import binding.LayoutBinding;

/**
 * Different view types are accepted, but both fields are typed as plain View for callers.
 */
public final class TwoViewBinding implements LayoutBinding {
    public final View firstView;
    public final View secondView;
    /** The gallery's photo cell's thumbnail (PhotoViewHolder), under the name its readers use: the second view. */
    public final View photoView;

    public TwoViewBinding(View firstView, View secondView) {
        this.firstView = firstView;
        this.secondView = secondView;
        this.photoView = secondView;
    }

    public TwoViewBinding(ViewGroup group, View firstView, View secondView) {
        this.firstView = firstView;
        this.secondView = secondView;
        this.photoView = secondView;
    }

    /** The frame that holds the other view (the screen's root, where its snackbars show): the second view. */
    public View getContainer() {
        return secondView;
    }

    /**
     * Parameter order is reversed: the frame is the second view.
     */
    public TwoViewBinding(FrameLayout secondView, ImageView firstView) {
        this.secondView = secondView;
        this.firstView = firstView;
        this.photoView = secondView;
    }
}
