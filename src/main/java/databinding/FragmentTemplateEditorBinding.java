package databinding;

import android.view.SurfaceView;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.SeekBar;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;

import com.circliva.circliva.R;
import com.fenriro.sdk.core.ui.widget.AutoSizeEditText;
import com.fenriro.sdk.veui.ui.widget.BoardView;
import com.google.android.gms.internal.play_billing.r1_2;

import app.crypto.legacy.ErrorReporter;

import binding.LayoutBinding;

/** The views of the template editor (fragment_template_editor) that TemplateEditorFragment and its listeners read */
public final class FragmentTemplateEditorBinding implements LayoutBinding {

	/** The top bar and its next button */
	public static final class Header {
		public final RelativeLayout root;
		public final View nextButton;

		public Header(final RelativeLayout root, final View nextButton) {
			this.root = root;
			this.nextButton = nextButton;
		}
	}

	/** A pair of controls of the playback row: a label and a button */
	public static final class Play {
		public final View primaryText;
		public final View secondaryText;

		public Play(final View primaryText, final View secondaryText) {
			this.primaryText = primaryText;
			this.secondaryText = secondaryText;
		}
	}

	/** The clip's trim controls: the seek bar and the adjust button */
	public static final class Overlay {
		public final View secondaryText;
		public final SeekBar titleText;

		public Overlay(final View secondaryText, final SeekBar titleText) {
			this.secondaryText = secondaryText;
			this.titleText = titleText;
		}
	}

	/** The text editing panel */
	public static final class Controls {
		public final ConstraintLayout root;
		public final RecyclerView overlayList;
		public final RecyclerView textList;
		public final AutoSizeEditText keyboardView;
		public final View applyButton;
		public final View actionsView;
		public final View expandableLayout;
		public final View bottomBar;
		public final View toolsPanel;

		public Controls(final ConstraintLayout root, final RecyclerView overlayList, final RecyclerView textList, final AutoSizeEditText keyboardView, final View applyButton, final View actionsView, final View expandableLayout, final View bottomBar, final View toolsPanel) {
			this.root = root;
			this.overlayList = overlayList;
			this.textList = textList;
			this.keyboardView = keyboardView;
			this.applyButton = applyButton;
			this.actionsView = actionsView;
			this.expandableLayout = expandableLayout;
			this.bottomBar = bottomBar;
			this.toolsPanel = toolsPanel;
		}
	}

	public final ConstraintLayout root;
	public final Header header;
	/** The video's card, which holds the surface, the board and the cover */
	public final View card;
	public final SurfaceView surface;
	public final BoardView board;
	/** The play icon over the video, which takes the taps on it */
	public final View cover;
	/** The clips' thumbnails */
	public final RecyclerView items;
	/** The effects' list */
	public final RecyclerView list;
	public final Play play;
	public final Overlay overlay;
	public final Controls controls;
	public final View footer;

	public FragmentTemplateEditorBinding(final ConstraintLayout root, final Header header, final View card, final SurfaceView surface, final BoardView board, final View cover, final RecyclerView items, final RecyclerView list, final Play play, final Overlay overlay, final Controls controls, final View footer) {
		this.root = root;
		this.header = header;
		this.card = card;
		this.surface = surface;
		this.board = board;
		this.cover = cover;
		this.items = items;
		this.list = list;
		this.play = play;
		this.overlay = overlay;
		this.controls = controls;
		this.footer = footer;
	}

	/**
	 * Looks each view up by its id; the first missing one is reported by its name and gives null.
	 */
	public static FragmentTemplateEditorBinding bind(final View rootView) {
		final int[] ids = {R.id.topContainer, R.id.nextButton, R.id.surfaceContainer, R.id.surfaceView, R.id.boardView,
				R.id.surfacePlayButton, R.id.videoThumbsRecyclerView, R.id.actionsRecyclerView, R.id.durationView,
				R.id.playButton, R.id.adjustButton, R.id.seekBar, R.id.textContainer, R.id.textTypefacesRecyclerView,
				R.id.textColorsRecyclerView, R.id.editTextView, R.id.doneButton, R.id.textActionsView, R.id.scrollView,
				R.id.bottomBar, R.id.toolsPanel, R.id.footer};
		final View[] views = new View[ids.length];
		for (int i = 0; i < ids.length; i++) {
			views[i] = r1_2.y(ids[i], rootView);
			if (views[i] == null) {
				ErrorReporter.report("Missing required view with ID: ".concat(rootView.getResources().getResourceName(ids[i])));
				return null;
			}
		}
		return new FragmentTemplateEditorBinding((ConstraintLayout) rootView, new Header((RelativeLayout) views[0], views[1]),
				views[2], (SurfaceView) views[3], (BoardView) views[4], views[5], (RecyclerView) views[6],
				(RecyclerView) views[7], new Play(views[8], views[9]), new Overlay(views[10], (SeekBar) views[11]),
				new Controls((ConstraintLayout) views[12], (RecyclerView) views[13], (RecyclerView) views[14],
						(AutoSizeEditText) views[15], views[16], views[17], views[18], views[19], views[20]),
				views[21]);
	}
}
