package app.ui.binding2;

import android.view.SurfaceView;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;

import binding.LayoutBinding;

import com.fenriro.sdk.core.ui.widget.WaitDialogView;
import com.fenriro.sdk.veui.ui.widget.ThumbnailPickerView;

/** The views of the cover picker (fragment_extended_cover_image) */
public final class CoverViewHolder implements LayoutBinding {

	/** The root view */
	public final ConstraintLayout rootLayout;
	public final TextView cancelButton;
	public final TextView chooseGalleryButton;
	public final View deleteCoverBackground;
	public final TextView deleteCoverButton;
	public final TextView doneButton;
	/** The picture picked from the gallery as the cover */
	public final ImageView externalPhoto;
	/** The root view again, as the screen's layout */
	public final ConstraintLayout layout;
	public final SurfaceView surfaceView;
	public final ThumbnailPickerView thumbnailPicker;
	public final WaitDialogView waitDialog;

	/**
	 * Keeps the views in the order the cover picker looks them up; null is not rejected.
	 */
	public CoverViewHolder(final ConstraintLayout rootLayout, final TextView cancelButton, final TextView chooseGalleryButton,
			final View deleteCoverBackground, final TextView deleteCoverButton, final TextView doneButton,
			final ImageView externalPhoto, final ConstraintLayout layout, final SurfaceView surfaceView,
			final ThumbnailPickerView thumbnailPicker, final WaitDialogView waitDialog) {
		this.rootLayout = rootLayout;
		this.cancelButton = cancelButton;
		this.chooseGalleryButton = chooseGalleryButton;
		this.deleteCoverBackground = deleteCoverBackground;
		this.deleteCoverButton = deleteCoverButton;
		this.doneButton = doneButton;
		this.externalPhoto = externalPhoto;
		this.layout = layout;
		this.surfaceView = surfaceView;
		this.thumbnailPicker = thumbnailPicker;
		this.waitDialog = waitDialog;
	}
}
