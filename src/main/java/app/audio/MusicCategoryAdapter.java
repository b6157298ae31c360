/*
 * RecyclerView adapter for music categories, diffed by ItemEquality.BY_ID. onCreateViewHolder
 * inflates item_music_category, checks for the category image and name views, and wraps them in an
 * EffectItemBinding held by a MusicCategoryViewHolder. onBindViewHolder reads the AspectRequest at
 * the position from the differ's current list. It fills the icon, title and background and sets a
 * click listener on the row. The StatusCallback given at construction is stored in clickHandler.
 */
package app.audio;

import android.graphics.drawable.Drawable;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.appcompat.widget.LinearLayoutCompat;

import app.crypto.legacy.ErrorReporter;
import app.parcel.route.AspectRequest;
import app.tasks.ItemListAdapter;
import androidx.recyclerview.widget.RecyclerView.ViewHolder;
import app.ui.binding.EffectItemBinding;
import com.circliva.circliva.R;
import com.google.android.gms.internal.play_billing.AppHelpers;
import unnamed.AssetPathUtils;

public final class MusicCategoryAdapter extends ItemListAdapter {

	public final StatusCallback clickHandler;

	public MusicCategoryAdapter(final StatusCallback clickHandler) {
		super(ItemEquality.BY_ID);
		this.clickHandler = clickHandler;
	}

	@Override
	public void onBindViewHolder(final ViewHolder holder, final int position) {
		final MusicCategoryViewHolder vh = (MusicCategoryViewHolder)holder;
		final AspectRequest category = (AspectRequest)differ.currentList.get(position);
		// A null item at the position is rejected with NullPointerException.
		if (category != null) {
			final EffectItemBinding binding = vh.binding;
			// The adapter is taken from the holder, which for holders made by onCreateViewHolder
			// is this adapter.
			final MusicCategoryAdapter adapter = vh.adapter;
			// iconRes and backgroundRes are optional. A null background clears the tile
			// background, and a null icon clears the image view.
			final Number iconRes = category.iconRes;
			if (iconRes != null) {
				((AppCompatImageView) binding.effectActionImage).setImageResource(iconRes.intValue());
			} else {
				((AppCompatImageView) binding.effectActionImage).setImageDrawable(null);
			}
			final TextView nameView = (AppCompatTextView) binding.nameView;
			final View root = (LinearLayoutCompat) binding.root;
			nameView.setText(category.title);
			final Number backgroundRes = category.backgroundRes;
			Drawable drawable;
			if (backgroundRes != null) {
				// The drawable is resolved with the root view's theme, so any themed attributes in
				// it resolve against that theme.
				drawable = root.getResources().getDrawable(backgroundRes.intValue(), root.getContext().getTheme());
			} else {
				drawable = null;
			}
			root.setBackground(drawable);
			// A new SwitchedCallback capturing the adapter and this category is passed on every bind, so it
			// refers to the item just bound.
			AppHelpers.setOnClickListener(root, new androidx.lifecycle.SwitchedCallback(10, adapter, category));
		} else {
			throw new NullPointerException();
		}
	}

	@Override
	public ViewHolder onCreateViewHolder(final ViewGroup parent, final int viewType) {
		final int resourceId = R.layout.item_music_category;
		final View overlayView = AssetPathUtils.inflate(parent, resourceId, parent, false);
		// missingId records the first required view that is not found. The image is checked before
		// the name, so a layout lacking both reports categoryImage.
		int missingId = 0;
		final int id0 = R.id.categoryImage;
		final AppCompatImageView effectImage = (AppCompatImageView)AppHelpers.findChildViewById(id0, overlayView);
		final EffectItemBinding effectItemBinding;
		if (effectImage != null) {
			final int id1 = R.id.categoryName;
			final AppCompatTextView effectName = (AppCompatTextView)AppHelpers.findChildViewById(id1, overlayView);
			if (effectName != null) {
				effectItemBinding = new EffectItemBinding((LinearLayoutCompat)overlayView, effectImage, effectName);
				return new MusicCategoryViewHolder(this, effectItemBinding);
			} else {
				missingId = id1;
			}
		} else {
			missingId = id0;
		}
		// Reached only when a required view is missing. The message carries that view's resource
		// name, and null is returned after ErrorReporter.fail.
		ErrorReporter.fail("Missing required view with ID: ".concat(overlayView.getResources().getResourceName(missingId)));
		return null;
	}
}
