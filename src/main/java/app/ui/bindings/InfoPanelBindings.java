/*
 * Keeps six final view references for an info panel layout: title, primary, secondary, action and
 * badge texts, plus their ConstraintLayout container.
 */
package app.ui.bindings;

import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.ConstraintLayout;

import binding.LayoutBinding;

public final class InfoPanelBindings implements LayoutBinding {
    @NonNull
    public final TextView titleView;

    @NonNull
    public final ConstraintLayout container;

    @NonNull
    public final TextView primaryText;

    @NonNull
    public final TextView secondaryText;

    @NonNull
    public final TextView actionText;

    @NonNull
    public final TextView badgeText;

    /**
     * The parameter order (title, primary, secondary, container, action, badge) differs from the
     * field order, so callers must pass the container fourth; titleText is stored as titleView.
     */
    public InfoPanelBindings(@NonNull TextView titleText, @NonNull TextView primaryText, @NonNull TextView secondaryText, @NonNull ConstraintLayout container,
                             @NonNull TextView actionText, @NonNull TextView badgeText) {
        this.titleView = titleText;
        this.primaryText = primaryText;
        this.secondaryText = secondaryText;
        this.container = container;
        this.actionText = actionText;
        this.badgeText = badgeText;
    }

}
