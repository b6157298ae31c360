package app.ui.binding2;

import android.widget.ImageView;

import androidx.appcompat.widget.AppCompatTextView;
import androidx.constraintlayout.widget.ConstraintLayout;

import binding.LayoutBinding;

/** The view holder of a layout with an image and a caption */
public final class LayoutImageTextBinding implements LayoutBinding {
	
	/** The root view container */
	public final ConstraintLayout root;
	
	/** The icon view */
	public final ImageView icon;
	
	/** The caption view */
	public final AppCompatTextView title;
	
	/**
	 * Stores the three views as given, with no null checks; the fields are final, so a binding
	 * never switches to other views later.
	 */
	public LayoutImageTextBinding(final ConstraintLayout root, final ImageView icon, final AppCompatTextView title) {
		this.root = root;
		this.icon = icon;
		this.title = title;
	}
}
