/*
 * Gathers the views of a clipping-aware media picker into one holder whose twenty-one final fields
 * are set once by the constructor, each from the argument in the same position. The fields fall
 * into three groups: the clipping controls, the bottom and full-width action area, and the gallery
 * with its back view, tabs, title, pager and normal-mode list. Nothing here looks views up or
 * checks them for null.
 */
package app.ui.binding3;

import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager2.widget.ViewPager2;

import com.google.android.material.tabs.TabLayout;

import binding.LayoutBinding;

/**
 * The view holder of the AI clipping media picker, as BindingFactory 20 binds it: the clipping
 * buttons and templates list, the full-width action, and the gallery's albums, tabs, title and pager.
 */
public final class PrireNixBinding implements LayoutBinding {
	
	public final TextView clippingButton;
	public final LinearLayout buttonsContainer;
	public final TextView descriptionView;
	/**
	 * clippingNextButton and nextButton are separate TextView fields filled from separate
	 * arguments, so changing one leaves the other untouched.
	 */
	public final TextView clippingNextButton;
	public final RecyclerView templatesRecyclerView;
	public final LinearLayout bottomContainer;
	/**
	 * The full-width action is a LinearLayout whose image and title are also held as their own
	 * fields, so the icon and title can be reached directly.
	 */
	public final LinearLayout fullWidthActionButton;
	public final ImageView fullWidthActionImageView;
	public final AppCompatTextView fullWidthActionTitleView;
	public final FrameLayout albumsListContainer;
	/**
	 * galleryBackView is typed as AppCompatImageView, unlike the plain ImageView used for the
	 * title arrow and the full-width icon.
	 */
	public final AppCompatImageView galleryBackView;
	
	/** The root view container */
	public final ConstraintLayout root;
	
	public final TextView nextButton;
	public final TabLayout galleryTabs;
	public final ImageView galleryTitleArrowView;
	public final TextView galleryTitleView;
	public final LinearLayout titleViewContainer;
	public final ViewPager2 viewPager;
	public final RelativeLayout normalModeContainer;
	public final RecyclerView normalModeRecyclerView;
	public final TextView selectedMediaTitleView;
	
	/** The arguments follow the factory's lookup order, with the root in twelfth place. */
	public PrireNixBinding(final TextView clippingButton, final LinearLayout buttonsContainer, final TextView descriptionView, final TextView clippingNextButton, final RecyclerView templatesRecyclerView, final LinearLayout bottomContainer, final LinearLayout fullWidthActionButton, final ImageView fullWidthActionImageView, final AppCompatTextView fullWidthActionTitleView, final FrameLayout albumsListContainer, final AppCompatImageView galleryBackView, final ConstraintLayout root, final TextView nextButton, final TabLayout galleryTabs, final ImageView galleryTitleArrowView, final TextView galleryTitleView, final LinearLayout titleViewContainer, final ViewPager2 viewPager, final RelativeLayout normalModeContainer, final RecyclerView normalModeRecyclerView, final TextView selectedMediaTitleView) {
		// Positional order alone keeps each view in its named field. Six parameters are TextView
		// and four are LinearLayout, so two swapped arguments would compile and leave each field
		// holding the other view.
		this.clippingButton = clippingButton;
		this.buttonsContainer = buttonsContainer;
		this.descriptionView = descriptionView;
		this.clippingNextButton = clippingNextButton;
		this.templatesRecyclerView = templatesRecyclerView;
		this.bottomContainer = bottomContainer;
		this.fullWidthActionButton = fullWidthActionButton;
		this.fullWidthActionImageView = fullWidthActionImageView;
		this.fullWidthActionTitleView = fullWidthActionTitleView;
		this.albumsListContainer = albumsListContainer;
		this.galleryBackView = galleryBackView;
		this.root = root;
		this.nextButton = nextButton;
		this.galleryTabs = galleryTabs;
		this.galleryTitleArrowView = galleryTitleArrowView;
		this.galleryTitleView = galleryTitleView;
		this.titleViewContainer = titleViewContainer;
		this.viewPager = viewPager;
		this.normalModeContainer = normalModeContainer;
		this.normalModeRecyclerView = normalModeRecyclerView;
		this.selectedMediaTitleView = selectedMediaTitleView;
	}
}
