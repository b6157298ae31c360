package app.gallery;

import app.tasks.l2_2;

import android.view.View;

/**
 * Holds no binding, because the add-photos tile has no per-item data to bind.
 */
public final class AddPhotosViewHolder extends l2_2 {
    public AddPhotosViewHolder(View view) {
        super(view);
    }
}
