/*
 * Row holder for a library category. It keeps its adapter and its two-view binding, and uses the
 * binding's first view, a LinearLayoutCompat, as the item view.
 */
package app.audio;

import androidx.appcompat.widget.LinearLayoutCompat;

import app.layout.TwoViewBinding;
import androidx.recyclerview.widget.RecyclerView.ViewHolder;

public final class LibraryCategoryViewHolder extends ViewHolder {
	public final TwoViewBinding binding;
	public final MultiTypeAdapter adapter;

	public LibraryCategoryViewHolder(
		final MultiTypeAdapter adapter,
		final TwoViewBinding binding) {
		super((LinearLayoutCompat) binding.firstView);
		this.adapter = adapter;
		this.binding = binding;
	}
}
