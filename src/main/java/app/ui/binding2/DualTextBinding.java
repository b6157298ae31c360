/*
 * Holds two caller-supplied text views; with no bind method, nothing here looks them up or checks
 * them for null.
 */
package app.ui.binding2;

import android.widget.TextView;

import binding.LayoutBinding;

public final class DualTextBinding implements LayoutBinding {
    public final TextView primaryText;
    public final TextView secondaryText;

    public DualTextBinding(TextView textView, TextView textView2) {
        this.primaryText = textView;
        this.secondaryText = textView2;
    }
}
