/*
 * Binds one layout option in a list. The item's root view forwards clicks, together with this
 * holder and the adapter, to a SwitchedCallback. bind shows the option's image and checked state,
 * and shows a second image only for the NORMAL corner. It also stores the bound PhotoCaptureParams
 * as the item view's tag.
 */
package camera;

import android.view.View;

import androidx.constraintlayout.widget.ConstraintLayout;

import app.audio.MultiTypeAdapter;
import app.stories.BindableViewHolder;
import app.ui.binding.EffectItemBinding;

import com.fenriro.sdk.cameraui.ui.widget.CheckableBorderedImageView;
import com.circliva.circliva.R;

public final class LayoutOptionViewHolder extends BindableViewHolder {

	public final EffectItemBinding binding;

	public LayoutOptionViewHolder(MultiTypeAdapter multiTypeAdapter, EffectItemBinding effectItemBinding) {
		super((ConstraintLayout) effectItemBinding.rootView);
		this.binding = effectItemBinding;
		// The listener is set once in the constructor and kept across rebinds; it holds this
		// holder and the adapter.
		com.google.android.gms.internal.play_billing.AppHelpers.setOnClickListener((ConstraintLayout) effectItemBinding.rootView, new androidx.lifecycle.SwitchedCallback(26, this, multiTypeAdapter));
		((CheckableBorderedImageView) effectItemBinding.effectActionText).setBorderDrawable(R.drawable.bg_camera_layouts_bordeered_item);
	}

	public final void bind(PhotoCaptureParams photoCaptureParams) {
		boolean isNormal;
		photoCaptureParams.getClass();
		EffectItemBinding binding = this.binding;
		View imageView = binding.effectActionImage;
		if (photoCaptureParams.corner == LayoutKind.NORMAL) {
			isNormal = true;
		} else {
			isNormal = false;
		}
		// Visibility 0 is View.VISIBLE and 8 is View.GONE, so the image shows only when the corner
		// is NORMAL.
		imageView.setVisibility(true ^ isNormal ? 8 : 0);
		itemView.setTag(photoCaptureParams);
		CheckableBorderedImageView checkableBorderedImageView = (CheckableBorderedImageView) binding.effectActionText;
		checkableBorderedImageView.setImageResource(photoCaptureParams.imageResId);
		checkableBorderedImageView.setChecked(photoCaptureParams.checked);
	}

	@Override
	public void bind(Object model) {
		bind((PhotoCaptureParams) model);
	}
}
