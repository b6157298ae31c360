package app.ui.binding2;

import android.view.SurfaceView;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatImageButton;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.constraintlayout.widget.Group;
import androidx.recyclerview.widget.RecyclerView;

import com.fenriro.sdk.core.ui.widget.AutoSizeEditText;
import com.fenriro.sdk.veui.ui.editor.v2.EditorV2TextActionsView;
import com.fenriro.sdk.veui.ui.editor.v2.TimelineContainerV2View;
import com.fenriro.sdk.veui.ui.widget.BoardView;
import com.fenriro.sdk.veui.ui.widget.DrawView;
import com.fenriro.sdk.veui.ui.widget.LowerThirdView;
import com.fenriro.sdk.veui.ui.widget.PipetteView;

import binding.LayoutBinding;
import app.ui.binding.HeaderBinding;

/** The view holder of the text editor screen */
public final class TextEditorBinding2 implements LayoutBinding {
	
	/** The root view constraint layout */
	public final ConstraintLayout root;
	
	/** The toolbox list */
	public final RecyclerView toolbox;
	
	/** The group of text tool views */
	public final Group textGroup;
	
	/** The list of fonts */
	public final RecyclerView fonts;
	
	/** The preview view */
	public final TextView preview;
	
	/** The list of colors */
	public final RecyclerView colors;
	
	/** The draw view */
	public final DrawView drawView;
	
	/** The group of draw tool views */
	public final Group drawGroup;
	
	/** The text input view */
	public final AutoSizeEditText textInput;
	
	/** The text actions view */
	public final EditorV2TextActionsView textActions;
	
	/** The timeline container */
	public final TimelineContainerV2View timeline;
	
	/** The list of text styles */
	public final RecyclerView styles;
	
	/** The undo button */
	public final ImageButton undoButton;
	
	/** The layer list */
	public final RecyclerView layers;
	
	/** The list of alignments */
	public final RecyclerView alignments;
	
	/** The lower third view */
	public final LowerThirdView lowerThird;
	
	/** The pipette view */
	public final PipetteView pipette;
	
	/** The palette list */
	public final RecyclerView palette;
	
	/** The confirm button */
	public final AppCompatImageButton confirmButton;
	
	/** The cancel button */
	public final AppCompatImageButton cancelButton;
	
	/** The preview image view */
	public final ImageView previewImage;
	
	/** The overlay container */
	public final FrameLayout overlay;
	
	/** The list of tracks */
	public final RecyclerView tracks;
	
	/** The list of markers */
	public final RecyclerView markers;
	
	/** The list of effects */
	public final RecyclerView effects;
	
	/** The list of filters */
	public final RecyclerView filters;
	
	/** The scrim view */
	public final View scrim;
	
	/** The board view */
	public final BoardView board;
	
	/** The holder of generic header view */
	public final HeaderBinding indicator;
	
	/** The gallery view */
	public final RecyclerView gallery;
	
	/** The sticker image view */
	public final ImageView sticker;
	
	/** The stage container */
	public final FrameLayout stage;
	
	/** The bottom control bar */
	public final ConstraintLayout bottomBar;
	
	/** The player surface view */
	public final SurfaceView player;
	
	/** The list of presets */
	public final RecyclerView presets;
	
	/** The help button */
	public final AppCompatImageButton helpButton;
	
	/** The counter view */
	public final TextView counter;
	
	
	/**
	 * Takes 37 views in field order. Thirteen are RecyclerView, three AppCompatImageButton, and
	 * there are Group, FrameLayout, ConstraintLayout, TextView and ImageView pairs. A misplaced
	 * argument compiles and binds the wrong view. Nothing is checked for null.
	 */
	public TextEditorBinding2(final ConstraintLayout root, final RecyclerView toolbox, final Group textGroup, final RecyclerView fonts, final TextView preview, final RecyclerView colors, final DrawView drawView, final Group drawGroup, final AutoSizeEditText textInput, final EditorV2TextActionsView textActions, final TimelineContainerV2View timeline, final RecyclerView styles, final ImageButton undoButton, final RecyclerView layers, final RecyclerView alignments, final LowerThirdView lowerThird, final PipetteView pipette, final RecyclerView palette, final AppCompatImageButton confirmButton, final AppCompatImageButton cancelButton, final ImageView previewImage, final FrameLayout overlay, final RecyclerView tracks, final RecyclerView markers, final RecyclerView effects, final RecyclerView filters, final View scrim, final BoardView board, final HeaderBinding indicator, final RecyclerView gallery, final ImageView sticker, final FrameLayout stage, final ConstraintLayout bottomBar, final SurfaceView player, final RecyclerView presets, final AppCompatImageButton helpButton, final TextView counter) {
		this.root = root;
		this.toolbox = toolbox;
		// textGroup and drawGroup are both Group and are told apart only by position; exchanging
		// them compiles.
		this.textGroup = textGroup;
		this.fonts = fonts;
		this.preview = preview;
		this.colors = colors;
		this.drawView = drawView;
		this.drawGroup = drawGroup;
		this.textInput = textInput;
		this.textActions = textActions;
		this.timeline = timeline;
		this.styles = styles;
		// undoButton is typed as ImageButton, so it also accepts an AppCompatImageButton; the
		// confirm, cancel and help buttons require the AppCompat type.
		this.undoButton = undoButton;
		this.layers = layers;
		this.alignments = alignments;
		this.lowerThird = lowerThird;
		this.pipette = pipette;
		this.palette = palette;
		// confirmButton and cancelButton are adjacent and share a type; a swapped pair compiles
		// and reverses their roles.
		this.confirmButton = confirmButton;
		this.cancelButton = cancelButton;
		this.previewImage = previewImage;
		// overlay and stage are both FrameLayout; their position in the call decides which
		// container each field names.
		this.overlay = overlay;
		// tracks, markers, effects and filters are four consecutive RecyclerViews, so an
		// off-by-one in this run compiles.
		this.tracks = tracks;
		this.markers = markers;
		this.effects = effects;
		this.filters = filters;
		this.scrim = scrim;
		this.board = board;
		// The indicator header binding is kept whole, so its views are reached through it.
		this.indicator = indicator;
		this.gallery = gallery;
		this.sticker = sticker;
		this.stage = stage;
		this.bottomBar = bottomBar;
		// The player field holds the SurfaceView itself.
		this.player = player;
		this.presets = presets;
		this.helpButton = helpButton;
		this.counter = counter;
	}
}
