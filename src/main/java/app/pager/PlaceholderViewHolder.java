/*
 * RecyclerView ViewHolder that only wraps the given view, with VIEW_TYPE set to 0 in a static
 * initializer.
 */
package app.pager;

import androidx.recyclerview.widget.RecyclerView.ViewHolder;

import android.view.View;

public final class PlaceholderViewHolder extends ViewHolder {

    public static final int VIEW_TYPE;

    static {
        VIEW_TYPE = 0;
    }

    public PlaceholderViewHolder(View view) {
        super(view);
    }
}
