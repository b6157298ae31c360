package app.ui.binding2;

import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import binding.LayoutBinding;

/** The view holder of a layout with an image, a title and a list */
public final class ImageRecyclerBinding implements LayoutBinding {
	
	/** The icon view */
	public final ImageView icon;
	
	/** The title */
	public final TextView title;
	
	/** The list view */
	public final RecyclerView list;
	
	/** The footer view */
	public final TextView footer;
	
	
	/**
	 * title and footer are both TextView, so passing them in reverse compiles; position alone
	 * decides which view each field holds.
	 */
	public ImageRecyclerBinding(final ImageView icon, final TextView title, final RecyclerView list, final TextView footer) {
		this.icon = icon;
		this.title = title;
		this.list = list;
		this.footer = footer;
	}
}
