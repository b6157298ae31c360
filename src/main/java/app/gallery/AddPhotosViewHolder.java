/*
 * Plain view holder around the inflated add-photos row; it keeps no state.
 */
package app.gallery;

import androidx.recyclerview.widget.RecyclerView.ViewHolder;

import android.view.View;

public final class AddPhotosViewHolder extends ViewHolder {
    public AddPhotosViewHolder(View view) {
        super(view);
    }
}
