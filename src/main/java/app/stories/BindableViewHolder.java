/*
 * RecyclerView holder base whose subclasses fill their item view from an untyped model in bind.
 */
package app.stories;

import androidx.recyclerview.widget.RecyclerView;

import android.view.View;

public abstract class BindableViewHolder extends RecyclerView.ViewHolder {
    public BindableViewHolder(View itemView) {
        super(itemView);
    }

    public abstract void bind(Object model);
}
