package databinding;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.view.SurfaceView;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatImageButton;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;

import com.circliva.circliva.R;
import com.fenriro.sdk.core.ui.widget.AutoSizeEditText;
import com.fenriro.sdk.veui.ui.editor.v2.EditorV2TextActionsView;
import com.fenriro.sdk.veui.ui.editor.v2.TimelineContainerV2View;
import com.fenriro.sdk.veui.ui.widget.BoardView;
import com.fenriro.sdk.veui.ui.widget.DrawView;
import com.fenriro.sdk.veui.ui.widget.LowerThirdView;
import com.fenriro.sdk.veui.ui.widget.PipetteView;
import com.google.android.gms.internal.play_billing.AppHelpers;

import app.crypto.legacy.ErrorReporter;

import binding.LayoutBinding;

/** The views of the V2 video editor screen (fragment_editor_v2) that its fragment reads */
public final class FragmentEditorV2Binding implements LayoutBinding {

	/** The top bar: its action icon and title */
	public static final class Toolbar {
		public final RelativeLayout root;
		public final View actionIcon;
		public final View titleView;

		public Toolbar(final RelativeLayout root, final View actionIcon, final View titleView) {
			this.root = root;
			this.actionIcon = actionIcon;
			this.titleView = titleView;
		}

		/** The action icon, under the name the editor's controls read it by */
		public View getIconView() {
			return actionIcon;
		}

		public int getVisibility() {
			return root.getVisibility();
		}

		public void setVisibility(final int visibility) {
			root.setVisibility(visibility);
		}
	}

	/** The layout's root */
	public final ConstraintLayout root;

	/** The top bar */
	public final Toolbar toolbar;

	/** The player's surface */
	public final SurfaceView surfaceView;

	/** The board that shows and moves the object effects over the video */
	public final BoardView boardView;

	/** The pipette that picks a color from the video */
	public final PipetteView pipetteView;

	/** The overlay over the video that hands its actions to the editor */
	public final LowerThirdView overlayView;

	/** The play/pause button */
	public final AppCompatImageButton playButton;

	/** The timeline of clips and effects */
	public final TimelineContainerV2View timelineContainer;

	/** The close button */
	public final ImageView closeButton;

	/** The undo button */
	public final ImageView undoButton;

	/** The redo button */
	public final ImageView redoButton;

	/** The volume button */
	public final ImageView volumeButton;

	/** The button that adds clips */
	public final ImageView addButton;

	/** The done button */
	public final ImageView doneButton;

	/** The undo/redo view */
	public final View undoRedoView;

	/** The list of effect types */
	public final RecyclerView effectTypesList;

	/** The list of visual effects */
	public final RecyclerView fxList;

	/** The list of effects */
	public final RecyclerView effectsList;

	/** The list of transitions */
	public final RecyclerView transitionsList;

	/** The list of color filters */
	public final RecyclerView filtersList;

	/** The list of speeds */
	public final RecyclerView speedList;

	/** The list of adjustments */
	public final RecyclerView adjustList;

	/** The list of masks */
	public final RecyclerView masksList;

	/** The list of stickers */
	public final RecyclerView stickersList;

	/** The list of blurs */
	public final RecyclerView blurList;

	/** The list of text styles */
	public final RecyclerView textStylesList;

	/** The list of sounds */
	public final RecyclerView soundsList;

	/** The list of music */
	public final RecyclerView musicList;

	/** The text actions panel */
	public final EditorV2TextActionsView textPanel;

	/** The text panel under the name the lower third's slot taps (LowerThirdClickHandler) read it by. */
	public final EditorV2TextActionsView textActionsView;

	/** The text input */
	public final AutoSizeEditText textInput;

	/** The container of the editors opened over this one */
	public final FrameLayout editorContainer;

	/** The anchor at the top of the preview that takes the focus and bounds the captions sheet */
	public final View topAnchor;

	/** The shade over the timeline while it is off */
	public final View timelineDimView;

	/** The state icon over the preview */
	public final ImageView stateIcon;

	/** The bottom panel that the captions sheet peeks over */
	public final FrameLayout bottomPanel;

	/** The playback controls */
	public final View controlsView;

	/** The subtitle shown over the preview */
	public final TextView subtitleView;

	/** The placeholder shown where no subtitle is */
	public final View subtitlePlaceholder;

	/** The caption input */
	public final EditText captionEditText;

	/** The cancel button */
	public final ImageView cancelButton;

	/** The bar of the editor's action buttons */
	public final LinearLayout actionsBar;

	/** The music button */
	public final ImageView musicButton;

	/** The text button */
	public final ImageView textButton;

	/** The effects button */
	public final ImageView effectsButton;

	/** The filters button */
	public final ImageView filtersButton;

	/** The captions button */
	public final ImageView captionsButton;

	/** The stickers button */
	public final ImageView stickersButton;

	/** The speed button */
	public final ImageView speedButton;

	/** The crop button */
	public final ImageView cropButton;

	/** The transitions button */
	public final ImageView transitionsButton;

	/**
	 * The lower-third limit message (EditorTimelineCallbacks.reset shows it and restarts the editor's 3 s timer), and
	 * the lower third's colour and font lists that the timeline's lower-third callbacks show and scroll
	 * (updateSelection, updateTrim). Looked up after the other views, as optional ones. The font list is the text
	 * list (textStylesList), which the editor gives its font adapter.
	 */
	public TextView counter;
	public RecyclerView colorOptionsList;
	public RecyclerView fontOptionsList;
	/** The drawing over the video (the draw sheet sets its brush, the draw tool reads its strokes); optional as the ones above */
	public DrawView drawView;
	/** The player's surface, under the name the draw tool measures the player by (DrawToolClickListener) */
	public final SurfaceView playerView;
	/** The effect types list, under the name the audio menu shows its popup under (AudioMenuAction) */
	public final RecyclerView layers;
	/** The binding itself, under the name the draw sheet's colour pick reads the drawing by (EditorDismissListener kind 2: drawLayout.drawView) */
	public final FragmentEditorV2Binding drawLayout = this;
	public FragmentEditorV2Binding(final ConstraintLayout root,
			final Toolbar toolbar, final SurfaceView surfaceView, final BoardView boardView, final PipetteView pipetteView, final LowerThirdView overlayView, final AppCompatImageButton playButton, final TimelineContainerV2View timelineContainer, final ImageView closeButton, final ImageView undoButton, final ImageView redoButton, final ImageView volumeButton, final ImageView addButton, final ImageView doneButton, final View undoRedoView, final RecyclerView effectTypesList, final RecyclerView fxList, final RecyclerView effectsList, final RecyclerView transitionsList, final RecyclerView filtersList, final RecyclerView speedList, final RecyclerView adjustList, final RecyclerView masksList, final RecyclerView stickersList, final RecyclerView blurList, final RecyclerView textStylesList, final RecyclerView soundsList, final RecyclerView musicList, final EditorV2TextActionsView textPanel, final AutoSizeEditText textInput, final FrameLayout editorContainer, final View topAnchor, final View timelineDimView, final ImageView stateIcon, final FrameLayout bottomPanel, final View controlsView, final TextView subtitleView, final View subtitlePlaceholder, final EditText captionEditText, final ImageView cancelButton, final LinearLayout actionsBar, final ImageView musicButton, final ImageView textButton, final ImageView effectsButton, final ImageView filtersButton, final ImageView captionsButton, final ImageView stickersButton, final ImageView speedButton, final ImageView cropButton, final ImageView transitionsButton) {
		this.root = root;
		this.toolbar = toolbar;
		this.surfaceView = surfaceView;
		this.boardView = boardView;
		this.pipetteView = pipetteView;
		this.overlayView = overlayView;
		this.playButton = playButton;
		this.timelineContainer = timelineContainer;
		this.closeButton = closeButton;
		this.undoButton = undoButton;
		this.redoButton = redoButton;
		this.volumeButton = volumeButton;
		this.addButton = addButton;
		this.doneButton = doneButton;
		this.undoRedoView = undoRedoView;
		this.effectTypesList = effectTypesList;
		this.fxList = fxList;
		this.effectsList = effectsList;
		this.transitionsList = transitionsList;
		this.filtersList = filtersList;
		this.speedList = speedList;
		this.adjustList = adjustList;
		this.masksList = masksList;
		this.stickersList = stickersList;
		this.blurList = blurList;
		this.textStylesList = textStylesList;
		this.soundsList = soundsList;
		this.musicList = musicList;
		this.textPanel = textPanel;
		this.textActionsView = textPanel;
		this.textInput = textInput;
		this.editorContainer = editorContainer;
		this.topAnchor = topAnchor;
		this.timelineDimView = timelineDimView;
		this.stateIcon = stateIcon;
		this.bottomPanel = bottomPanel;
		this.controlsView = controlsView;
		this.subtitleView = subtitleView;
		this.subtitlePlaceholder = subtitlePlaceholder;
		this.captionEditText = captionEditText;
		this.cancelButton = cancelButton;
		this.actionsBar = actionsBar;
		this.musicButton = musicButton;
		this.textButton = textButton;
		this.effectsButton = effectsButton;
		this.filtersButton = filtersButton;
		this.captionsButton = captionsButton;
		this.stickersButton = stickersButton;
		this.speedButton = speedButton;
		this.cropButton = cropButton;
		this.transitionsButton = transitionsButton;
		this.playerView = surfaceView;
		this.layers = effectTypesList;
	}

	/** The drawing over the video, under the name the draw sheet sets its brush by (DrawBottomSheetFragment) */
	public DrawView getG() {
		return drawView;
	}

	/** The layout's root, under the name the editor's event observer (FragmentEventObserver) shows its snackbars on */
	public ConstraintLayout getRootContainer() {
		return root;
	}

	/** The layout's root, under the name the editor's split-error snackbar (EditorActionsLambda kind 0) is shown on */
	public ConstraintLayout getRootLayout() {
		return root;
	}

	/**
	 * The editor's container, under the name EditorActionHandler shows its snackbars on (kinds 3 and 6): the
	 * fragment shows the same captions-busy message on editorContainer (runIfCaptionsIdle)
	 */
	public FrameLayout getBottomBar() {
		return editorContainer;
	}

	/**
	 * The layout's root, under the name the editor's keyboard listener (LayoutListener mode 2) pads by the keyboard's
	 * height, so that the editor's views stay above the keyboard
	 */
	public ConstraintLayout getContentLayout() {
		return root;
	}

	/** The lower third over the video, under the name the timeline's lower-third callbacks set its typefaces by (EditorTimelineCallbacks) */
	public LowerThirdView getLowerThird() {
		return overlayView;
	}

	/** The top bar, under the name the editor's controls read it by */
	public Toolbar getHeader() {
		return toolbar;
	}

	/** The board over the preview, whose gestures the captions panel turns off */
	public BoardView getPreviewView() {
		return boardView;
	}

	/** The timeline, the board, the pipette and the play button (its play/pause icon), under the names EditorActionHandler reads them by */
	public TimelineContainerV2View getTimeline() {
		return timelineContainer;
	}

	/** The timeline, under the name the editor's event observer (FragmentEventObserver kind 1) hands the thumbs' layout meta to */
	public TimelineContainerV2View getVideoProgressBarView() {
		return timelineContainer;
	}

	public BoardView getBoard() {
		return boardView;
	}

	public PipetteView getPipette() {
		return pipetteView;
	}

	public AppCompatImageButton getConfirmButton() {
		return playButton;
	}

	/**
	 * The undo and redo buttons under the two names each that EditorActionHandler kind 23 enables them by (undo
	 * availability: sticker and stage; redo availability: previewImage and overlay): the layout has one of each.
	 */
	public ImageView getSticker() {
		return undoButton;
	}

	public ImageView getStage() {
		return undoButton;
	}

	public ImageView getPreviewImage() {
		return redoButton;
	}

	public ImageView getOverlay() {
		return redoButton;
	}

	/** The text actions panel, under the name the editor's controls read it by */
	public EditorV2TextActionsView getTextActionsView() {
		return textPanel;
	}

	/**
	 * Looks each view up by its id; the first missing one is reported by its name and gives null.
	 */
	public static FragmentEditorV2Binding bind(final View rootView) {
		final RelativeLayout toolbarRoot = (RelativeLayout) AppHelpers.findChildViewById(R.id.toolbar, rootView);
		if (toolbarRoot == null) {
			return missing(rootView, R.id.toolbar);
		}
		final AppCompatImageView actionIcon = (AppCompatImageView) AppHelpers.findChildViewById(R.id.actionIcon, toolbarRoot);
		if (actionIcon == null) {
			return missing(rootView, R.id.actionIcon);
		}
		final TextView titleView = (TextView) AppHelpers.findChildViewById(R.id.titleView, toolbarRoot);
		if (titleView == null) {
			return missing(rootView, R.id.titleView);
		}
		final SurfaceView surfaceView = (SurfaceView) AppHelpers.findChildViewById(R.id.surfaceView, rootView);
		if (surfaceView == null) {
			return missing(rootView, R.id.surfaceView);
		}
		final BoardView boardView = (BoardView) AppHelpers.findChildViewById(R.id.boardView, rootView);
		if (boardView == null) {
			return missing(rootView, R.id.boardView);
		}
		final PipetteView pipetteView = (PipetteView) AppHelpers.findChildViewById(R.id.pipetteView, rootView);
		if (pipetteView == null) {
			return missing(rootView, R.id.pipetteView);
		}
		final LowerThirdView overlayView = (LowerThirdView) AppHelpers.findChildViewById(R.id.overlayView, rootView);
		if (overlayView == null) {
			return missing(rootView, R.id.overlayView);
		}
		final AppCompatImageButton playButton = (AppCompatImageButton) AppHelpers.findChildViewById(R.id.playButton, rootView);
		if (playButton == null) {
			return missing(rootView, R.id.playButton);
		}
		final TimelineContainerV2View timelineContainer = (TimelineContainerV2View) AppHelpers.findChildViewById(R.id.timelineContainer, rootView);
		if (timelineContainer == null) {
			return missing(rootView, R.id.timelineContainer);
		}
		final ImageView closeButton = (ImageView) AppHelpers.findChildViewById(R.id.closeButton, rootView);
		if (closeButton == null) {
			return missing(rootView, R.id.closeButton);
		}
		final ImageView undoButton = (ImageView) AppHelpers.findChildViewById(R.id.undoButton, rootView);
		if (undoButton == null) {
			return missing(rootView, R.id.undoButton);
		}
		final ImageView redoButton = (ImageView) AppHelpers.findChildViewById(R.id.redoButton, rootView);
		if (redoButton == null) {
			return missing(rootView, R.id.redoButton);
		}
		final ImageView volumeButton = (ImageView) AppHelpers.findChildViewById(R.id.volumeButton, rootView);
		if (volumeButton == null) {
			return missing(rootView, R.id.volumeButton);
		}
		final ImageView addButton = (ImageView) AppHelpers.findChildViewById(R.id.addButton, rootView);
		if (addButton == null) {
			return missing(rootView, R.id.addButton);
		}
		final ImageView doneButton = (ImageView) AppHelpers.findChildViewById(R.id.doneButton, rootView);
		if (doneButton == null) {
			return missing(rootView, R.id.doneButton);
		}
		final View undoRedoView = AppHelpers.findChildViewById(R.id.undoRedoView, rootView);
		if (undoRedoView == null) {
			return missing(rootView, R.id.undoRedoView);
		}
		final RecyclerView effectTypesList = (RecyclerView) AppHelpers.findChildViewById(R.id.effectTypesList, rootView);
		if (effectTypesList == null) {
			return missing(rootView, R.id.effectTypesList);
		}
		final RecyclerView fxList = (RecyclerView) AppHelpers.findChildViewById(R.id.fxList, rootView);
		if (fxList == null) {
			return missing(rootView, R.id.fxList);
		}
		final RecyclerView effectsList = (RecyclerView) AppHelpers.findChildViewById(R.id.effectsList, rootView);
		if (effectsList == null) {
			return missing(rootView, R.id.effectsList);
		}
		final RecyclerView transitionsList = (RecyclerView) AppHelpers.findChildViewById(R.id.transitionsList, rootView);
		if (transitionsList == null) {
			return missing(rootView, R.id.transitionsList);
		}
		final RecyclerView filtersList = (RecyclerView) AppHelpers.findChildViewById(R.id.filtersList, rootView);
		if (filtersList == null) {
			return missing(rootView, R.id.filtersList);
		}
		final RecyclerView speedList = (RecyclerView) AppHelpers.findChildViewById(R.id.speedList, rootView);
		if (speedList == null) {
			return missing(rootView, R.id.speedList);
		}
		final RecyclerView adjustList = (RecyclerView) AppHelpers.findChildViewById(R.id.adjustList, rootView);
		if (adjustList == null) {
			return missing(rootView, R.id.adjustList);
		}
		final RecyclerView masksList = (RecyclerView) AppHelpers.findChildViewById(R.id.masksList, rootView);
		if (masksList == null) {
			return missing(rootView, R.id.masksList);
		}
		final RecyclerView stickersList = (RecyclerView) AppHelpers.findChildViewById(R.id.stickersList, rootView);
		if (stickersList == null) {
			return missing(rootView, R.id.stickersList);
		}
		final RecyclerView blurList = (RecyclerView) AppHelpers.findChildViewById(R.id.blurList, rootView);
		if (blurList == null) {
			return missing(rootView, R.id.blurList);
		}
		final RecyclerView textStylesList = (RecyclerView) AppHelpers.findChildViewById(R.id.textStylesList, rootView);
		if (textStylesList == null) {
			return missing(rootView, R.id.textStylesList);
		}
		final RecyclerView soundsList = (RecyclerView) AppHelpers.findChildViewById(R.id.soundsList, rootView);
		if (soundsList == null) {
			return missing(rootView, R.id.soundsList);
		}
		final RecyclerView musicList = (RecyclerView) AppHelpers.findChildViewById(R.id.musicList, rootView);
		if (musicList == null) {
			return missing(rootView, R.id.musicList);
		}
		final EditorV2TextActionsView textPanel = (EditorV2TextActionsView) AppHelpers.findChildViewById(R.id.textPanel, rootView);
		if (textPanel == null) {
			return missing(rootView, R.id.textPanel);
		}
		final AutoSizeEditText textInput = (AutoSizeEditText) AppHelpers.findChildViewById(R.id.textInput, rootView);
		if (textInput == null) {
			return missing(rootView, R.id.textInput);
		}
		final FrameLayout editorContainer = (FrameLayout) AppHelpers.findChildViewById(R.id.editorContainer, rootView);
		if (editorContainer == null) {
			return missing(rootView, R.id.editorContainer);
		}
		final View topAnchor = AppHelpers.findChildViewById(R.id.topAnchor, rootView);
		if (topAnchor == null) {
			return missing(rootView, R.id.topAnchor);
		}
		final View timelineDimView = AppHelpers.findChildViewById(R.id.timelineDimView, rootView);
		if (timelineDimView == null) {
			return missing(rootView, R.id.timelineDimView);
		}
		final ImageView stateIcon = (ImageView) AppHelpers.findChildViewById(R.id.stateIcon, rootView);
		if (stateIcon == null) {
			return missing(rootView, R.id.stateIcon);
		}
		final FrameLayout bottomPanel = (FrameLayout) AppHelpers.findChildViewById(R.id.bottomPanel, rootView);
		if (bottomPanel == null) {
			return missing(rootView, R.id.bottomPanel);
		}
		final View controlsView = AppHelpers.findChildViewById(R.id.controlsView, rootView);
		if (controlsView == null) {
			return missing(rootView, R.id.controlsView);
		}
		final TextView subtitleView = (TextView) AppHelpers.findChildViewById(R.id.subtitleView, rootView);
		if (subtitleView == null) {
			return missing(rootView, R.id.subtitleView);
		}
		final View subtitlePlaceholder = AppHelpers.findChildViewById(R.id.subtitlePlaceholder, rootView);
		if (subtitlePlaceholder == null) {
			return missing(rootView, R.id.subtitlePlaceholder);
		}
		final EditText captionEditText = (EditText) AppHelpers.findChildViewById(R.id.captionEditText, rootView);
		if (captionEditText == null) {
			return missing(rootView, R.id.captionEditText);
		}
		final ImageView cancelButton = (ImageView) AppHelpers.findChildViewById(R.id.cancelButton, rootView);
		if (cancelButton == null) {
			return missing(rootView, R.id.cancelButton);
		}
		final LinearLayout actionsBar = (LinearLayout) AppHelpers.findChildViewById(R.id.actionsBar, rootView);
		if (actionsBar == null) {
			return missing(rootView, R.id.actionsBar);
		}
		final ImageView musicButton = (ImageView) AppHelpers.findChildViewById(R.id.musicButton, rootView);
		if (musicButton == null) {
			return missing(rootView, R.id.musicButton);
		}
		final ImageView textButton = (ImageView) AppHelpers.findChildViewById(R.id.textButton, rootView);
		if (textButton == null) {
			return missing(rootView, R.id.textButton);
		}
		final ImageView effectsButton = (ImageView) AppHelpers.findChildViewById(R.id.effectsButton, rootView);
		if (effectsButton == null) {
			return missing(rootView, R.id.effectsButton);
		}
		final ImageView filtersButton = (ImageView) AppHelpers.findChildViewById(R.id.filtersButton, rootView);
		if (filtersButton == null) {
			return missing(rootView, R.id.filtersButton);
		}
		final ImageView captionsButton = (ImageView) AppHelpers.findChildViewById(R.id.captionsButton, rootView);
		if (captionsButton == null) {
			return missing(rootView, R.id.captionsButton);
		}
		final ImageView stickersButton = (ImageView) AppHelpers.findChildViewById(R.id.stickersButton, rootView);
		if (stickersButton == null) {
			return missing(rootView, R.id.stickersButton);
		}
		final ImageView speedButton = (ImageView) AppHelpers.findChildViewById(R.id.speedButton, rootView);
		if (speedButton == null) {
			return missing(rootView, R.id.speedButton);
		}
		final ImageView cropButton = (ImageView) AppHelpers.findChildViewById(R.id.cropButton, rootView);
		if (cropButton == null) {
			return missing(rootView, R.id.cropButton);
		}
		final ImageView transitionsButton = (ImageView) AppHelpers.findChildViewById(R.id.transitionsButton, rootView);
		if (transitionsButton == null) {
			return missing(rootView, R.id.transitionsButton);
		}
		final FragmentEditorV2Binding binding = new FragmentEditorV2Binding((ConstraintLayout) rootView,
				new Toolbar(toolbarRoot, actionIcon, titleView),
				surfaceView,
				boardView,
				pipetteView,
				overlayView,
				playButton,
				timelineContainer,
				closeButton,
				undoButton,
				redoButton,
				volumeButton,
				addButton,
				doneButton,
				undoRedoView,
				effectTypesList,
				fxList,
				effectsList,
				transitionsList,
				filtersList,
				speedList,
				adjustList,
				masksList,
				stickersList,
				blurList,
				textStylesList,
				soundsList,
				musicList,
				textPanel,
				textInput,
				editorContainer,
				topAnchor,
				timelineDimView,
				stateIcon,
				bottomPanel,
				controlsView,
				subtitleView,
				subtitlePlaceholder,
				captionEditText,
				cancelButton,
				actionsBar,
				musicButton,
				textButton,
				effectsButton,
				filtersButton,
				captionsButton,
				stickersButton,
				speedButton,
				cropButton,
				transitionsButton);
		binding.counter = (TextView) AppHelpers.findChildViewById(R.id.counter, rootView);
		binding.colorOptionsList = (RecyclerView) AppHelpers.findChildViewById(R.id.colorOptionsList, rootView);
		binding.fontOptionsList = textStylesList;
		binding.drawView = (DrawView) AppHelpers.findChildViewById(R.id.drawView, rootView);
		return binding;
	}

	private static FragmentEditorV2Binding missing(final View rootView, final int id) {
		ErrorReporter.report("Missing required view with ID: ".concat(rootView.getResources().getResourceName(id)));
		return null;
	}
}
