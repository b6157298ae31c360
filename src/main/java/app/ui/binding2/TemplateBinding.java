package app.ui.binding2;

import android.view.SurfaceView;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;

import com.fenriro.sdk.veui.ui.widget.CursorPlaybackView;
import com.fenriro.sdk.veui.ui.widget.TemplateClipsView;

import binding.LayoutBinding;
import com.circliva.circliva.R;
import app.ui.binding.HeaderBinding;

/** The view holder of the template screen */
public final class TemplateBinding implements LayoutBinding {
	
	/** The root view container */
	public final ConstraintLayout root;
	
	/** The action button */
	public final Button actionButton;
	
	/** The view of clips timeline */
	public final TemplateClipsView clips;
	
	/** The view of play cursor */
	public final CursorPlaybackView cursor;
	
	/** The view of duration */
	public final TextView durationText;
	
	/** The title text view */
	public final TextView titleText;
	
	/** The subtitle text view */
	public final TextView subtitle;
	
	/** The controls container */
	public final ConstraintLayout controls;
	
	/** The preview thumbnail view */
	public final ImageView thumbnail;
	
	/** The progress bar view */
	public final ProgressBar progress;
	
	/** The surface view of the video preview */
	public final SurfaceView surface;
	
	/** The overlay header view */
	public final HeaderBinding overlay;
	
	/** The message shown while the preview can't load (R.id.errorView under root) */
	public final View error;
	
	/** The play cursor, under the name the preview's playback progress is handed to */
	public final CursorPlaybackView timeline;
	
	
	/**
	 * root and controls are both ConstraintLayout, and durationText, titleText and subtitle are
	 * consecutive TextViews. A reordered call compiles and shows text in the wrong view.
	 * References are stored as passed, without null checks.
	 */
	public TemplateBinding(final ConstraintLayout root, final Button actionButton, final TemplateClipsView clips, final CursorPlaybackView cursor, final TextView durationText, final TextView titleText, final TextView subtitle, final ConstraintLayout controls, final ImageView thumbnail, final ProgressBar progress, final SurfaceView surface, final HeaderBinding overlay) {
		this.root = root;
		this.actionButton = actionButton;
		this.clips = clips;
		this.cursor = cursor;
		this.durationText = durationText;
		this.titleText = titleText;
		this.subtitle = subtitle;
		this.controls = controls;
		this.thumbnail = thumbnail;
		this.progress = progress;
		this.surface = surface;
		// The overlay header binding is kept whole, so its views are reached through overlay.
		this.overlay = overlay;
		this.error = root.findViewById(R.id.errorView);
		this.timeline = cursor;
	}
}
