package app.ui.binding;

import android.widget.LinearLayout;
import android.widget.TextView;

public final class IconRowBinding implements binding.LayoutBinding {
    public final androidx.appcompat.widget.AppCompatImageView effectIcon;
    public final LinearLayout actionButton;
    public final TextView effectName;

    /**
     * Holds an icon, an action button layout and a name label, stored exactly as passed.
     */
    public IconRowBinding(androidx.appcompat.widget.AppCompatImageView effectIcon,
                          LinearLayout actionButton, TextView effectName) {
        this.effectIcon = effectIcon;
        this.actionButton = actionButton;
        this.effectName = effectName;
    }
}
