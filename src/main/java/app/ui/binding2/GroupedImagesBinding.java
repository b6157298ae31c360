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
	
	/** The colour button */
	public final ImageView colorBtn;
	
	/** The done button */
	public final TextView doneBtn;
	
	/** The badge view */
	public final ImageView badge;
	
	/** The group of badge controls */
	public final Group badgeGroup;
	
	/** The typeface button */
	public final ImageView typefaceBtn;
	
	/**
	 * icon and badge are both ImageView, and iconGroup and badgeGroup are both Group; each image
	 * comes before its Group, and a swapped pair still compiles.
	 */
	public GroupedImagesBinding(final ImageView icon, final Group iconGroup, final ImageView colorBtn, final TextView doneBtn, final ImageView badge, final Group badgeGroup, final ImageView typefaceBtn) {
		this.icon = icon;
		this.iconGroup = iconGroup;
		this.colorBtn = colorBtn;
		this.doneBtn = doneBtn;
		this.badge = badge;
		this.badgeGroup = badgeGroup;
		this.typefaceBtn = typefaceBtn;
	}
}
