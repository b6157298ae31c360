package app.ui.binding2;

import android.view.View;
import android.widget.ImageView;

import com.circliva.circliva.R;
import com.google.android.gms.internal.play_billing.AppHelpers;

import app.crypto.legacy.ErrorReporter;
import binding.LayoutBinding;

/** The view holder of a layout with a single image */
public final class ImageOnlyBinding implements LayoutBinding {
	
	/** The image view */
	public final ImageView image;
	
	/**
	 * Keeps the single image view as given; null is not rejected.
	 */
	public ImageOnlyBinding(final ImageView image) {
		this.image = image;
	}

	/** The image as the board's delete button (EditorTask kind 0 reads it by this name). */
	public ImageView getDeleteButton() {
		return image;
	}

	/** Binds the board's delete icon (view_editor_board) under the given view. */
	public static ImageOnlyBinding bind(final View view) {
		final ImageView image = (ImageView) AppHelpers.findChildViewById(R.id.deleteImageView, view);
		if (image != null) {
			return new ImageOnlyBinding(image);
		}
		ErrorReporter.fail("Missing required view with ID: ".concat(view.getResources().getResourceName(R.id.deleteImageView)));
		return null;
	}
}
