/*
 * Pairs two text views, duration and message, passed in by the caller and stored unchanged.
 */
package app.ui.binding;

import android.widget.TextView;

public final class TwoTextViewsBinding implements binding.LayoutBinding {
    public final TextView duration;
    public final TextView message;

    public TwoTextViewsBinding(TextView duration, TextView message) {
        this.duration = duration;
        this.message = message;
    }
}
