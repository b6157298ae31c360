package app.ui.binding2;

import android.widget.ImageView;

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
}
