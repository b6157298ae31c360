/*
 * Holds the four views of a layout with a constraint root, an icon, a separator and a text label,
 * each assigned once by the constructor.
 */
package app.layout;

import android.view.View;
import android.widget.ImageView;

import androidx.appcompat.widget.AppCompatTextView;
import androidx.constraintlayout.widget.ConstraintLayout;

import binding.LayoutBinding;

public final class OverlayBinding implements LayoutBinding {
    public final ConstraintLayout rootLayout;
    public final ImageView iconView;
    /**
     * Typed as a plain View, so a view of any class can fill it.
     */
    public final View separatorView;
    public final AppCompatTextView labelText;

    public OverlayBinding(ConstraintLayout rootLayout, ImageView iconView, View separatorView, AppCompatTextView labelText) {
        this.rootLayout = rootLayout;
        this.iconView = iconView;
        this.separatorView = separatorView;
        this.labelText = labelText;
    }
}
