/*
 * RecyclerView holder whose item view is the binding's TextView, kept as titleView so binds can
 * set text directly.
 */
package editor2;

import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView.ViewHolder;

import app.ui.binding2.SingleTextBinding;

public final class TextViewHolder extends ViewHolder {
    public final TextView titleView;

    public TextViewHolder(SingleTextBinding textView) {
        super(textView.textView);
        this.titleView = textView.textView;
    }
}
