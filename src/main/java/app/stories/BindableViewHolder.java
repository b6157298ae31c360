package app.stories;

import app.tasks.l2_2;

import android.view.View;

/**
 * View holder whose subclasses fill their views from one model object.
 */
public abstract class BindableViewHolder extends l2_2 {
    public BindableViewHolder(View itemView) {
        super(itemView);
    }

    public abstract void bind(Object model);
}
