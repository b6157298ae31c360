/*
 * Keeps, for one thumbnail cell, the adapter that created it, the HeaderBinding of its views and
 * the click callback. The binding's root ConstraintLayout becomes the holder's item view.
 */
package app.gallery4;

import androidx.recyclerview.widget.RecyclerView.ViewHolder;

import androidx.constraintlayout.widget.ConstraintLayout;

import app.di.wiring.DefinitionLambda;
import app.ui.binding.HeaderBinding;

import kotlin.jvm.functions.Function2;

public final class ThumbnailViewHolder extends ViewHolder {
    public final SelectedThumbnailAdapter owner;
    public final HeaderBinding binding;
    public final Function2 onClick;

    public ThumbnailViewHolder(final SelectedThumbnailAdapter selectedThumbnailAdapter, final HeaderBinding headerBinding, final DefinitionLambda definitionLambda) {
        super((ConstraintLayout) headerBinding.rootView);
        // A null callback throws NullPointerException here. A null binding already fails when
        // rootView is read for the super call.
        definitionLambda.getClass();
        this.owner = selectedThumbnailAdapter;
        this.binding = headerBinding;
        this.onClick = definitionLambda;
    }
}
