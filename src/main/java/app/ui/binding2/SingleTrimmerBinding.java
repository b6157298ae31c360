package app.ui.binding2;

import android.view.SurfaceView;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatImageButton;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;

import com.fenriro.sdk.core.ui.widget.WaitDialogView;
import com.fenriro.sdk.veui.ui.widget.TrimmerView;
import com.fenriro.sdk.veui.ui.widget.timeline.TimelineContainerView;

import binding.LayoutBinding;
import com.circliva.circliva.R;

/** The view holder of the trimmer screen (fragment_video_trimmer), named as the trimmer's code reads them */
public final class SingleTrimmerBinding implements LayoutBinding {

	/** The time label that follows the dragged trim handle */
	public final TextView timeOverlay;

	/** The trimmed clip's duration */
	public final TextView durationText;

	/** The trimmer of the selected clip */
	public final TrimmerView trimmerView;

	/** The aspect button over the preview, shown with the timeline's seek controls */
	public final AppCompatImageView seekControls;

	/** The play/pause button over the preview */
	public final AppCompatImageButton playButton;

	/** The preview surface */
	public final SurfaceView trimmerBlurView;

	/** The cancel action */
	public final TextView cancelButton;

	/** The done action */
	public final TextView trimmerDone;

	/** The aspects list, shown above the timeline */
	public final RecyclerView timelineHeader;

	/** The root view container */
	public final ConstraintLayout rootLayout;

	/** The preview's container at the top */
	public final FrameLayout topPanel;

	/** The hint over the clip thumbnails */
	public final TextView thumbsHeader;

	/** The clip thumbnails */
	public final RecyclerView thumbsControls;

	/** The timeline's action buttons */
	public final RecyclerView idleControls;

	/** The timeline of all clips */
	public final TimelineContainerView timelineView;

	/** The transitions list */
	public final RecyclerView transitionsControls;

	/** Shown while the clips are trimmed */
	public final WaitDialogView progressView;

	/** The same views under the names VideoTrimmerFragment reads: its cancel and play buttons, the root it
	 *  takes its theme and insets from, the timeline, the trimmer, and the four lists (its selection tabs on
	 *  the aspects list, its clips (a list of their own, looked up under the root; the timeline's action
	 *  buttons are the clip tools), its transitions, and its reorderable clip thumbnails) */
	public final TextView trimmerCancel;
	public final AppCompatImageButton pause;
	public final ConstraintLayout trimmer;
	public final TimelineContainerView timelineFragment;
	public final TrimmerView trimmerControls;
	public final RecyclerView soundRecycler;
	public final RecyclerView textOverlayRecycler;
	public final RecyclerView trimmerThumbs;
	public final RecyclerView cueRecycler;
	/** The add-video button beside the timeline, which opens the gallery (looked up under the root) */
	public final TextView trimmerAddVideo;

	/** Views are stored as passed, in BindingFactory's order (the root tenth). */
	public SingleTrimmerBinding(final TextView timeOverlay, final TextView durationText, final TrimmerView trimmerView, final AppCompatImageView seekControls, final AppCompatImageButton playButton, final SurfaceView trimmerBlurView, final TextView cancelButton, final TextView trimmerDone, final RecyclerView timelineHeader, final ConstraintLayout rootLayout, final FrameLayout topPanel, final TextView thumbsHeader, final RecyclerView thumbsControls, final RecyclerView idleControls, final TimelineContainerView timelineView, final RecyclerView transitionsControls, final WaitDialogView progressView) {
		this.timeOverlay = timeOverlay;
		this.durationText = durationText;
		this.trimmerView = trimmerView;
		this.seekControls = seekControls;
		this.playButton = playButton;
		this.trimmerBlurView = trimmerBlurView;
		this.cancelButton = cancelButton;
		this.trimmerDone = trimmerDone;
		this.timelineHeader = timelineHeader;
		this.rootLayout = rootLayout;
		this.topPanel = topPanel;
		this.thumbsHeader = thumbsHeader;
		this.thumbsControls = thumbsControls;
		this.idleControls = idleControls;
		this.timelineView = timelineView;
		this.transitionsControls = transitionsControls;
		this.progressView = progressView;
		this.trimmerCancel = cancelButton;
		this.pause = playButton;
		this.trimmer = rootLayout;
		this.timelineFragment = timelineView;
		this.trimmerControls = trimmerView;
		this.soundRecycler = timelineHeader;
		this.textOverlayRecycler = rootLayout.findViewById(R.id.trimmerVideosRecyclerView);
		this.trimmerThumbs = transitionsControls;
		this.cueRecycler = thumbsControls;
		this.trimmerAddVideo = rootLayout.findViewById(R.id.trimmerAddVideoButton);
	}
}
