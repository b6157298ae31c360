/*
 * Binds one ModelItem into a cell of InteractionAdapter's grid. The cell view itself is the image
 * view, its icon comes from the theme attribute the item names, and clicks go through a
 * MultiActionClickListener holding the adapter and the item.
 */
package app.interaction;

import android.content.Context;
import android.util.TypedValue;
import android.view.View;

import androidx.appcompat.widget.AppCompatImageView;

import app.editor.MultiActionClickListener;
import app.stories.BindableViewHolder;
import app.editor9.ModelItem;

public final class IconViewHolder extends BindableViewHolder {

    public final InteractionAdapter adapter;

    public IconViewHolder(InteractionAdapter adapter, View v) {
        super(v);
        this.adapter = adapter;
    }

    @Override
    public final void bind(Object o) {
        this.bindItem(
            (ModelItem) o
        );
    }

    public final void bindItem(ModelItem item) {
        item.getClass();

        View view = this.itemView;
        view.getClass();
        // The inflated item view must be an AppCompatImageView, or this cast fails.
        AppCompatImageView imageView = (AppCompatImageView) view;

        Context context = imageView.getContext();
        context.getClass();

        TypedValue typedValue = new TypedValue();

        // resolveRefs true follows attribute references, so resourceId is the final resource id.
        context.getTheme().resolveAttribute(item.attrResId, typedValue, true);
        imageView.setImageResource(typedValue.resourceId);

        imageView.setOnClickListener(
                new MultiActionClickListener(
                    10,
                    this.adapter,
                    item
                )
            );
    }

}
