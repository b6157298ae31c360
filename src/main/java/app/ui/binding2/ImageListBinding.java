package app.ui.binding2;

import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import binding.LayoutBinding;

/** The view holder of a layout with two images, a list and a caption */
public final class ImageListBinding implements LayoutBinding {
	
	/** The left image view */
	public final ImageView leftImage;
	
	/** The right image view */
	public final ImageView rightImage;
	
	/** The recycler view */
	public final RecyclerView list;
	
	/** The caption view */
	public final TextView caption;
	
	
	/**
	 * leftImage and rightImage are both ImageView, so swapping them at a call site still compiles;
	 * only the argument position decides which view each field names.
	 */
	public ImageListBinding(final ImageView leftImage, final ImageView rightImage, final RecyclerView list, final TextView caption) {
		this.leftImage = leftImage;
		this.rightImage = rightImage;
		this.list = list;
		this.caption = caption;
	}
}
