package app.ui.binding2;

import android.view.SurfaceView;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatSeekBar;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.appcompat.widget.LinearLayoutCompat;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;

import com.fenriro.sdk.core.ui.widget.TitledImageView;
import com.fenriro.sdk.core.ui.widget.TrackCutView;
import com.fenriro.sdk.core.ui.widget.WaitDialogView;
import com.fenriro.sdk.veui.ui.PlaybackControllerView;
import com.fenriro.sdk.veui.ui.widget.BoardView;
import com.fenriro.sdk.veui.ui.widget.EditorActionsView;
import com.fenriro.sdk.veui.ui.widget.TimeLineEditorView;

import binding.LayoutBinding;
import com.circliva.circliva.R;
import com.google.android.gms.internal.play_billing.AppHelpers;
import app.crypto.legacy.ErrorReporter;
import app.ui.binding.EffectItemBinding;

/** The view holder of the video editor screen */
public final class VideoEditorBinding implements LayoutBinding {
	
	/** The RecyclerView with filters */
	public final RecyclerView filters;
	
	/** The duration text view */
	public final TextView duration;
	
	/** The play/pause button view */
	public final AppCompatImageView playButton;
	
	/** The clip trim view */
	public final TrackCutView trackCut;
	
	/** The position text view */
	public final TextView position;
	
	/** The frame image view */
	public final ImageView frame;
	
	/** The editor actions view */
	public final EditorActionsView actions;
	
	/** The hint text view */
	public final TextView hint;
	
	/** The timeline bar container */
	public final ConstraintLayout timelineBar;
	
	/** The thumbnail image view */
	public final ImageView thumbnail;
	
	/** The top toolbar view */
	public final ConstraintLayout toolbar;
	
	/** The tools panel container */
	public final ConstraintLayout panel;
	
	/** The mute button view */
	public final AppCompatImageView muteButton;
	
	/** The board view */
	public final BoardView board;
	
	/** The tools container */
	public final LinearLayout tools;
	
	/** The RecyclerView with sticker images */
	public final RecyclerView stickers;
	
	/** The page header */
	public final TextView title;
	
	/** The playback controller view */
	public final PlaybackControllerView playback;
	
	/** The cover image view */
	public final ImageView cover;
	
	
	/** The titled cover image view */
	public final TitledImageView titledCover;
	
	/** The divider view */
	public final View divider;
	
	/** The container of the surface view */
	public final FrameLayout container;
	
	/** The surface view */
	public final SurfaceView surface;
	
	/** The container of editor timelines */
	public final TimeLineEditorView timeline;
	
	/** The clip cover view */
	public final TitledImageView clipCover;
	
	/** The footer layout */
	public final ConstraintLayout footer;
	
	/** The list of clips */
	public final RecyclerView clips;
	
	/** The progress dialog */
	public final WaitDialogView waitDialog;
	
	/** The volume seekbar view */
	public final AppCompatSeekBar volumeSeekBar;
	
	/** The label of the volume seekbar view */
	public final TextView volumeLabel;
	
	/** The label of the speed seekbar view */
	public final TextView speedLabel;
	
	/** The speed seekbar view */
	public final AppCompatSeekBar speedSeekBar;
	
	/** The value text of the speed seekbar view */
	public final TextView speedValue;
	
	/** The filter icon view */
	public final ImageView filterIcon;
	
	/** The opacity seekbar view */
	public final AppCompatSeekBar opacitySeekBar;
	
	/** The label of the opacity seekbar view */
	public final TextView opacityLabel;
	
	/** The value text of the opacity seekbar view */
	public final TextView opacityValue;
	
	/** The left text view */
	public final AppCompatTextView leftText;
	
	/** The right text view */
	public final AppCompatTextView rightText;
	
	/** The effect item bindings */
	public final EffectItemBinding effect;
	
	/** The panel shown over the player while no tool is open */
	public final FrameLayout overlayPanel;
	
	/** The intensity row of the effects panel */
	public final LinearLayout intensityControl;
	
	/** The intensity seekbar view */
	public final AppCompatSeekBar intensitySeekBar;
	
	/** The indicator shown while the project loads */
	public final ProgressBar loadingIndicator;
	
	/** The container of the timeline */
	public final FrameLayout timelineContainer;
	
	/** The container of the effect lists */
	public final FrameLayout effectsContainer;
	
	/** The panel of player controls beside the actions */
	public final LinearLayout controlsPanel;
	
	/** The action view after the actions */
	public final AppCompatImageView trailingActionView;
	
	/** The panel of the auto-cut track over the player */
	public final LinearLayout infoPanel;
	
	/** The auto-cut track's cover */
	public final ImageView albumCoverImageView;
	
	/** The auto-cut track's name */
	public final TextView titleTextView;
	
	/** The auto-cut track's artist */
	public final TextView subtitleTextView;
	
	
	/**
	 * Arguments bind by position, not by name. Many neighbours share a type (TextView, ImageView,
	 * AppCompatImageView, AppCompatSeekBar, RecyclerView, ConstraintLayout), so a shifted argument
	 * compiles and quietly binds the wrong view. Nothing is checked for null.
	 */
	public VideoEditorBinding(final RecyclerView filters, final TextView duration, final AppCompatImageView playButton, final TrackCutView trackCut, final TextView position, final ImageView frame, final EditorActionsView actions, final TextView hint, final ImageView spareImage, final ImageView spareImage1, final ConstraintLayout timelineBar, final ImageView thumbnail, final ImageView spareImage2, final ConstraintLayout toolbar, final ConstraintLayout panel, final ImageView spareImage3, final ImageView spareImage4, final AppCompatImageView muteButton, final BoardView board, final AppCompatImageView spareImage5, final LinearLayout tools, final RecyclerView stickers, final TextView title, final PlaybackControllerView playback, final ImageView cover, final TitledImageView titledCover, final View divider, final FrameLayout container, final SurfaceView surface, final TimeLineEditorView timeline, final AppCompatImageView spareImage6, final TitledImageView clipCover, final ConstraintLayout footer, final RecyclerView clips, final WaitDialogView waitDialog, final AppCompatSeekBar volumeSeekBar, final TextView volumeLabel, final TextView speedLabel, final LinearLayoutCompat spareLayout, final AppCompatSeekBar speedSeekBar, final TextView speedValue, final ImageView filterIcon, final AppCompatSeekBar opacitySeekBar, final TextView opacityLabel, final TextView opacityValue, final AppCompatTextView leftText, final AppCompatTextView rightText, final EffectItemBinding effect, final FrameLayout overlayPanel, final LinearLayout intensityControl, final AppCompatSeekBar intensitySeekBar, final ProgressBar loadingIndicator, final FrameLayout timelineContainer, final FrameLayout effectsContainer, final LinearLayout controlsPanel, final AppCompatImageView trailingActionView, final LinearLayout infoPanel, final ImageView albumCoverImageView, final TextView titleTextView, final TextView subtitleTextView) {
		// filters, stickers and clips are all RecyclerView; each must be passed in its own slot
		// for its adapter to end up on the right list.
		this.filters = filters;
		this.duration = duration;
		// playButton and muteButton share the AppCompatImageView type, so exchanging them compiles
		// and swaps the two controls.
		this.playButton = playButton;
		this.trackCut = trackCut;
		this.position = position;
		this.frame = frame;
		this.actions = actions;
		this.hint = hint;
		this.timelineBar = timelineBar;
		this.thumbnail = thumbnail;
		// toolbar, panel, timelineBar and footer are all ConstraintLayout and are told apart only
		// by position.
		this.toolbar = toolbar;
		this.panel = panel;
		this.muteButton = muteButton;
		this.board = board;
		this.tools = tools;
		this.stickers = stickers;
		this.title = title;
		this.playback = playback;
		// cover is a plain ImageView, while titledCover and clipCover are both TitledImageView, so
		// only the titled pair can be swapped without a compile error.
		this.cover = cover;
		this.titledCover = titledCover;
		this.divider = divider;
		this.container = container;
		this.surface = surface;
		this.timeline = timeline;
		this.clipCover = clipCover;
		this.footer = footer;
		this.clips = clips;
		this.waitDialog = waitDialog;
		// The volume group takes its seekbar before its label.
		this.volumeSeekBar = volumeSeekBar;
		this.volumeLabel = volumeLabel;
		// The speed group takes its label before its seekbar, unlike volume and opacity, so
		// copying one group's pattern onto another misassigns views.
		this.speedLabel = speedLabel;
		this.speedSeekBar = speedSeekBar;
		this.speedValue = speedValue;
		this.filterIcon = filterIcon;
		// The opacity group is seekbar, label, then value text; the labels and values are all
		// TextView, so order is the only guard.
		this.opacitySeekBar = opacitySeekBar;
		this.opacityLabel = opacityLabel;
		this.opacityValue = opacityValue;
		// leftText and rightText share a type; their position in the call alone decides which side
		// each field names.
		this.leftText = leftText;
		this.rightText = rightText;
		// The effect binding is kept whole, so its views are reached through effect.
		this.effect = effect;
		this.overlayPanel = overlayPanel;
		this.intensityControl = intensityControl;
		this.intensitySeekBar = intensitySeekBar;
		this.loadingIndicator = loadingIndicator;
		this.timelineContainer = timelineContainer;
		this.effectsContainer = effectsContainer;
		this.controlsPanel = controlsPanel;
		this.trailingActionView = trailingActionView;
		this.infoPanel = infoPanel;
		this.albumCoverImageView = albumCoverImageView;
		this.titleTextView = titleTextView;
		this.subtitleTextView = subtitleTextView;
	}
	
	/**
	 * The footer's panel under the player (tools, clips, player controls and actions) under the name the
	 * editor overlay's touch filter reads: its container.
	 */
	public BottomPanel getBottomPanel() {
		return new BottomPanel(find(footer, R.id.videoEditorBottomPanel));
	}

	/** The timeline bar's player controls under the name the editor overlay reads: its play/pause button. */
	public PlayerControls getPlayerControls() {
		return new PlayerControls(new ControlButton(playButton));
	}

	/** The footer's panel; container is its root. */
	public static final class BottomPanel {
		public final LinearLayout container;

		public BottomPanel(final LinearLayout container) {
			this.container = container;
		}
	}

	/** The player controls; playPauseButton is the play/pause control, activated while playing. */
	public static final class PlayerControls {
		public final ControlButton playPauseButton;

		public PlayerControls(final ControlButton playPauseButton) {
			this.playPauseButton = playPauseButton;
		}
	}

	/** A control button; icon is its image view. */
	public static final class ControlButton {
		public final AppCompatImageView icon;

		public ControlButton(final AppCompatImageView icon) {
			this.icon = icon;
		}
	}

	/** Looks up a view of view_video_editor; a missing one fails with its resource name. */
	private static <T extends View> T find(final View root, final int id) {
		final View view = AppHelpers.findChildViewById(id, root);
		if (view == null) {
			ErrorReporter.fail("Missing required view with ID: " + root.getResources().getResourceName(id));
		}
		return (T) view;
	}
	
	/** Binds the views of view_video_editor under root; the spare slots are not kept, so none is looked up for them. */
	public static VideoEditorBinding bind(final View root) {
		return new VideoEditorBinding(find(root, R.id.videoEditorFilters), find(root, R.id.videoEditorDuration), find(root, R.id.videoEditorPlayButton),
				find(root, R.id.videoEditorTrackCut), find(root, R.id.videoEditorPosition), find(root, R.id.videoEditorFrame), find(root, R.id.videoEditorActions),
				find(root, R.id.videoEditorHint), null, null, find(root, R.id.videoEditorTimelineBar), find(root, R.id.videoEditorThumbnail), null,
				find(root, R.id.videoEditorToolbar), find(root, R.id.videoEditorPanel), null, null, find(root, R.id.videoEditorMuteButton),
				find(root, R.id.videoEditorBoard), null, find(root, R.id.videoEditorTools), find(root, R.id.videoEditorStickers), find(root, R.id.videoEditorTitle),
				find(root, R.id.videoEditorPlayback), find(root, R.id.videoEditorCover), find(root, R.id.videoEditorTitledCover), find(root, R.id.videoEditorDivider),
				find(root, R.id.videoEditorContainer), find(root, R.id.videoEditorSurface), find(root, R.id.videoEditorTimeline), null,
				find(root, R.id.videoEditorClipCover), find(root, R.id.videoEditorFooter), find(root, R.id.videoEditorClips), find(root, R.id.videoEditorWaitDialog),
				find(root, R.id.videoEditorVolumeSeekBar), find(root, R.id.videoEditorVolumeLabel), find(root, R.id.videoEditorSpeedLabel), null,
				find(root, R.id.videoEditorSpeedSeekBar), find(root, R.id.videoEditorSpeedValue), find(root, R.id.videoEditorFilterIcon),
				find(root, R.id.videoEditorOpacitySeekBar), find(root, R.id.videoEditorOpacityLabel), find(root, R.id.videoEditorOpacityValue),
				find(root, R.id.videoEditorLeftText), find(root, R.id.videoEditorRightText), EffectItemBinding.bind(find(root, R.id.videoEditorEffect)),
				find(root, R.id.videoEditorOverlayPanel), find(root, R.id.videoEditorIntensityControl), find(root, R.id.videoEditorIntensitySeekBar),
				find(root, R.id.videoEditorLoadingIndicator), find(root, R.id.videoEditorTimelineContainer), find(root, R.id.videoEditorEffectsContainer),
				find(root, R.id.videoEditorControlsPanel), find(root, R.id.videoEditorTrailingActionView),
				find(root, R.id.videoEditorInfoPanel), find(root, R.id.videoEditorAlbumCover), find(root, R.id.videoEditorTrackTitle), find(root, R.id.videoEditorTrackSubtitle));
	}
}
