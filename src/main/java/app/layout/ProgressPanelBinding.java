/*
 * Lets three layouts share one binding shape: each constructor fills the same six fields from
 * different view types. Only titleText keeps a narrower type, because every constructor receives
 * it as a TextView. The other fields are plain Views, so callers must cast to what their
 * constructor stored. For instance, footerView is a ProgressBar from the first constructor but a
 * RecyclerView from the third.
 */
package app.layout;

import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;

import binding.LayoutBinding;

public class ProgressPanelBinding implements LayoutBinding {
    public final View root;
    public final View secondaryView;
    public final TextView titleText;
    public final View footerView;
    public final View iconView;
    public final View labelView;

    public ProgressPanelBinding(ConstraintLayout root, TextView titleText, ImageView iconView, TextView labelView, TextView secondaryView, ProgressBar footerView) {
        this.root = root;
        this.titleText = titleText;
        this.iconView = iconView;
        this.labelView = labelView;
        this.secondaryView = secondaryView;
        this.footerView = footerView;
    }

    public ProgressPanelBinding(ViewGroup root, View secondaryView, TextView titleText, View footerView, FrameLayout iconView, View labelView) {
        this.root = root;
        this.secondaryView = secondaryView;
        this.titleText = titleText;
        this.footerView = footerView;
        this.iconView = iconView;
        this.labelView = labelView;
    }

    /**
     * In this shape root holds an ImageButton, and secondaryView and footerView both hold
     * RecyclerViews.
     */
    public ProgressPanelBinding(ConstraintLayout layout, ImageButton root, RecyclerView secondaryView, ImageView iconView, TextView titleText, TextView labelView, RecyclerView footerView) {
        this.root = root;
        this.secondaryView = secondaryView;
        this.iconView = iconView;
        this.titleText = titleText;
        this.labelView = labelView;
        this.footerView = footerView;
    }
}
