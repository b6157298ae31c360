/*
 * Row holder for a music category. It keeps its adapter and EffectItemBinding, and uses the
 * binding's rootView, a LinearLayoutCompat, as the item view.
 */
package app.audio;

import androidx.appcompat.widget.LinearLayoutCompat;

import androidx.recyclerview.widget.RecyclerView.ViewHolder;
import app.ui.binding.EffectItemBinding;

public final class MusicCategoryViewHolder extends ViewHolder {

	public final MusicCategoryAdapter adapter;
	public final EffectItemBinding binding;

	public MusicCategoryViewHolder(
		final MusicCategoryAdapter adapter,
		final EffectItemBinding binding) {
		super((LinearLayoutCompat) binding.rootView);
		this.adapter = adapter;
		this.binding = binding;
	}
}
