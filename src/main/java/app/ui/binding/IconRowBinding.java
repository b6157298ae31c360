package app.ui.binding;

import android.widget.LinearLayout;
import android.widget.TextView;

public final class IconRowBinding implements binding.LayoutBinding {
    public final androidx.appcompat.widget.AppCompatImageView effectIcon;
    public final LinearLayout actionButton;
    public final TextView effectName;
    /**
     * The row itself (the camera's config viewer, passed as actionButton), which the camera's config clicks
     * show and hide (camera.VisibilityAction: the title shows it, the close icon hides it).
     */
    public final android.view.View indicator;

    /**
     * Holds an icon, an action button layout and a name label, stored exactly as passed.
     */
    public IconRowBinding(androidx.appcompat.widget.AppCompatImageView effectIcon,
                          LinearLayout actionButton, TextView effectName) {
        this.effectIcon = effectIcon;
        this.actionButton = actionButton;
        this.effectName = effectName;
        this.indicator = actionButton;
    }
}
