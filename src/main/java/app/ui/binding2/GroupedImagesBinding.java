package app.ui.binding2;

import android.widget.ImageView;
import android.widget.TextView;

import androidx.constraintlayout.widget.Group;

import binding.LayoutBinding;

/** The view holder of a layout with grouped images */
public final class GroupedImagesBinding implements LayoutBinding {
	
	/** The icon view */
	public final ImageView icon;
	
	/** The group of icon controls */
	public final Group iconGroup;
	
	/** The badge view */
	public final ImageView badge;
	
	/** The group of badge controls */
	public final Group badgeGroup;
	
	/**
	 * icon and badge are both ImageView, and iconGroup and badgeGroup are both Group; each image
	 * comes before its Group, and a swapped pair still compiles.
	 */
	public GroupedImagesBinding(final ImageView icon, final Group iconGroup, final ImageView spareImage, final TextView spareText, final ImageView badge, final Group badgeGroup, final ImageView spareImage1) {
		this.icon = icon;
		this.iconGroup = iconGroup;
		this.badge = badge;
		this.badgeGroup = badgeGroup;
	}
}
