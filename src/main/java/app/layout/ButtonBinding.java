/*
 * Holds the views of a layout made of a constraint root and one button. The constructor sets them
 * once, so callers reach them as final fields.
 */
package app.layout;

import androidx.appcompat.widget.AppCompatButton;
import androidx.constraintlayout.widget.ConstraintLayout;

import binding.LayoutBinding;

public final class ButtonBinding implements LayoutBinding {
    public final ConstraintLayout rootLayout;
    public final AppCompatButton actionButton;

    public ButtonBinding(ConstraintLayout rootLayout, AppCompatButton actionButton) {
        this.rootLayout = rootLayout;
        this.actionButton = actionButton;
    }
}
