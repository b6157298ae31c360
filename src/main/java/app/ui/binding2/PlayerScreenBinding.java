package app.ui.binding2;

import android.view.SurfaceView;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatImageButton;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.constraintlayout.widget.Group;
import androidx.recyclerview.widget.RecyclerView;

import com.fenriro.sdk.core.ui.widget.RoundedConstraintLayout;
import com.fenriro.sdk.core.ui.widget.TitledImageView;
import com.google.android.material.progressindicator.CircularProgressIndicator;

import binding.LayoutBinding;
import app.ui.binding.EffectItemBinding;
import app.ui.binding.HeaderBinding;

/** The view holder of the player screen */
public final class PlayerScreenBinding implements LayoutBinding {
	
	/** The root view container */
	public final ConstraintLayout root;
	
	/** The background view */
	public final ImageView background;
	
	/** The divider view */
	public final View divider;
	
	/** The progress indicator view */
	public final CircularProgressIndicator loader;
	
	/** The header container */
	public final RelativeLayout panel;
	
	/** The header text */
	public final TextView header;
	
	/** The group of header controls */
	public final Group group;
	
	/** The separator line */
	public final View separator;
	
	/** The subtitle text */
	public final TextView subtitle;
	
	/** The badge header view */
	public final HeaderBinding badge;
	
	/** The effect item bindings */
	public final EffectItemBinding toolbar;
	
	/** The bottom toolbar container */
	public final ConstraintLayout bottomBar;
	
	/** The close button of the screen */
	public final AppCompatImageButton closeButton;
	
	/** The container for action buttons */
	public final LinearLayout actions;
	
	/** The preview control view bindings */
	public final PreviewControls preview;
	
	/** The logo image view */
	public final ImageView logo;
	
	/** The preview thumbnail */
	public final TitledImageView cover;
	
	/** The second preview control view bindings */
	public final PreviewControls controls;
	
	/** The overlay header view */
	public final HeaderBinding overlay;
	
	/** The rounded container of the surface view */
	public final RoundedConstraintLayout card;
	
	/** The surface view */
	public final SurfaceView surface;
	
	/** The list view */
	public final RecyclerView list;
	
	/** The footer header view */
	public final HeaderBinding footer;

	/** The source image beside the card (the layout's source view), which scales back with the close
	 *  button when the recommended sounds hide; the binder sets it after the 23 views */
	public ImageView source;
	
	
	/**
	 * Takes 23 views in field order. Many neighbours share a type: three HeaderBinding, two
	 * PreviewControls, two TextView, View, ConstraintLayout and ImageView pairs. A swapped
	 * argument still compiles and binds the wrong view, so call sites must follow this order.
	 */
	public PlayerScreenBinding(final ConstraintLayout root, final ImageView background, final View divider, final CircularProgressIndicator loader, final RelativeLayout panel, final TextView header, final Group group, final View separator, final TextView subtitle, final HeaderBinding badge, final EffectItemBinding toolbar, final ConstraintLayout bottomBar, final AppCompatImageButton closeButton, final LinearLayout actions, final PreviewControls preview, final ImageView logo, final TitledImageView cover, final PreviewControls controls, final HeaderBinding overlay, final RoundedConstraintLayout card, final SurfaceView surface, final RecyclerView list, final HeaderBinding footer) {
		// Each final field is set once here and never rebound. No argument is checked for null.
		this.root = root;
		this.background = background;
		this.divider = divider;
		this.loader = loader;
		this.panel = panel;
		this.header = header;
		this.group = group;
		this.separator = separator;
		this.subtitle = subtitle;
		// badge, overlay and footer are all HeaderBinding; each field keeps the nested binding
		// passed in its own position.
		this.badge = badge;
		this.toolbar = toolbar;
		this.bottomBar = bottomBar;
		this.closeButton = closeButton;
		this.actions = actions;
		this.preview = preview;
		this.logo = logo;
		this.cover = cover;
		// controls is the second PreviewControls argument, taken after logo and cover; mixing it
		// up with preview compiles silently.
		this.controls = controls;
		this.overlay = overlay;
		this.card = card;
		this.surface = surface;
		this.list = list;
		this.footer = footer;
	}

	/** The play/pause button: the closeButton slot, which toggles playback on a click and shows while
	 *  the state's showPlayButton is set; the playback state observer swaps its play and pause icons */
	public AppCompatImageButton getPlayPauseButton() {
		return closeButton;
	}

	/** The surface view, under the name that the AI clipping screen's draft-saved step reads it by (DefinitionLambda kind 4). */
	public SurfaceView getSurfaceView() {
		return surface;
	}
}
