package app.ui.binding2;

import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import androidx.recyclerview.widget.RecyclerView;

import binding.LayoutBinding;
import app.ui.binding.HeaderBinding;

/** The view holder of the text style list (text_style_bottom_sheet), as BindingFactory 21 binds it */
public final class TextStyleListBinding implements LayoutBinding {
	
	/** The bottom action bar, bound as a title bar */
	public final HeaderBinding bottomActions;
	
	/** The close button */
	public final ImageView closeButton;
	
	/** The content container */
	public final LinearLayout container;
	
	/** The done button */
	public final ImageView doneButton;
	
	/** The list of style groups */
	public final RecyclerView styleGroupList;
	
	/** The list of styles */
	public final RecyclerView styleList;
	
	/** The top bar container */
	public final RelativeLayout topContainer;
	
	public TextStyleListBinding(final HeaderBinding bottomActions, final ImageView closeButton, final LinearLayout container, final ImageView doneButton, final RecyclerView styleGroupList, final RecyclerView styleList, final RelativeLayout topContainer) {
		this.bottomActions = bottomActions;
		this.closeButton = closeButton;
		this.container = container;
		this.doneButton = doneButton;
		this.styleGroupList = styleGroupList;
		this.styleList = styleList;
		this.topContainer = topContainer;
	}
}
