/*
 * Holds one text view. Either constructor may be used, and the one that also takes an image view
 * stores only the text view.
 */
package app.ui.binding2;

import android.widget.ImageView;
import android.widget.TextView;

import binding.LayoutBinding;

public final class SingleTextBinding implements LayoutBinding {
    public final TextView textView;

    public SingleTextBinding(TextView textView) {
        this.textView = textView;
    }

    public SingleTextBinding(ImageView imageView, TextView textView) {
        this.textView = textView;
    }
}
