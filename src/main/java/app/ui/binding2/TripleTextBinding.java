/*
 * Holds three caller-supplied text views, kept in the order given to the constructor; there is no
 * bind method and no null checking.
 */
package app.ui.binding2;

import android.widget.TextView;

import binding.LayoutBinding;

public final class TripleTextBinding implements LayoutBinding {
    public final TextView primaryText;
    public final TextView secondaryText;
    public final TextView tertiaryText;

    public TripleTextBinding(TextView textView, TextView textView2, TextView textView3) {
        this.primaryText = textView;
        this.secondaryText = textView2;
        this.tertiaryText = textView3;
    }
}
