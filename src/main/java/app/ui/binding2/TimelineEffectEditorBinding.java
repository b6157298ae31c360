/*
 * Collects the views of the timeline effect editor layout into one object. bind searches the given
 * root for each required child in a fixed order, starting with a Barrier, and builds the binding
 * only when all are found. Otherwise it reports the first missing id by resource name and returns
 * null. The constructor stores each view under its layout-derived name and also under shorter
 * alias fields, so both names refer to the same object for the life of the binding.
 */
package app.ui.binding2;

import android.view.SurfaceView;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.constraintlayout.widget.Barrier;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.recyclerview.widget.RecyclerView;

import com.fenriro.sdk.veui.ui.PlaybackControllerView;
import com.fenriro.sdk.veui.ui.widget.BoardView;
import com.fenriro.sdk.veui.ui.widget.music.VoiceRecordingButton;
import com.fenriro.sdk.veui.ui.widget.timeline.TimelineContainerView;
import com.circliva.circliva.R;
import com.google.android.gms.internal.play_billing.AppHelpers;

import app.crypto.legacy.ErrorReporter;
import binding.LayoutBinding;

/**
 * All fields are final. The alias fields are set from the same constructor arguments as their
 * long-named counterparts, so the two can never drift apart.
 */
public final class TimelineEffectEditorBinding implements LayoutBinding {
    public final RecyclerView timelineEffectEditorActionButtonsRecyclerView;
    public final BoardView timelineEffectEditorBoardView;
    /**
     * The board under the name the timeline screen's layout listener (app.editor.LayoutChangeListener kind 2) measures it by,
     * as the screen's laid-out branch measures the board.
     */
    public final BoardView timeline;
    public final ConstraintLayout timelineEffectEditorParentView;
    /**
     * Comes from timelineEffectEditorSurfaceView; its FrameLayout parent is checked by bind but
     * not stored.
     */
    public final SurfaceView timelineEffectEditorSurfaceView;
    public final FrameLayout timelineEffectEditorVideoTimelineParentView;
    public final TimelineContainerView timelineEffectEditorVideoTimelineView;
    public final VoiceRecordingButton timelineEffectEditorVoiceRecordingBtn;
    public final FrameLayout timelineEffectEditorVoiceRecordingContainer;
    public final TextView voiceRecordingControllerUndoButton;
    /**
     * Holds the view passed to bind itself, cast to CoordinatorLayout.
     */
    public final CoordinatorLayout rootView;
    public final PlaybackControllerView playbackView;
    public final FrameLayout timelineEffectEditorActionButtonsContainer;
    // The same views under the short names that the music editor's mode switch reads them by (MusicEditorCallback).
    public final TimelineContainerView videoTimelineView;
    public final FrameLayout actionButtonsContainer;
    public final RecyclerView actionButtonsRecyclerView;
    public final VoiceRecordingButton voiceRecordingBtn;
    public final FrameLayout voiceRecordingContainer;

    /**
     * Arguments are positional, and three FrameLayouts share a type (action buttons container,
     * video timeline parent, voice recording container). bind must keep this order, or a container
     * lands in the wrong field without a compile error.
     */
    public TimelineEffectEditorBinding(final CoordinatorLayout rootView, final PlaybackControllerView playbackView, final FrameLayout timelineEffectEditorActionButtonsContainer, final RecyclerView timelineEffectEditorActionButtonsRecyclerView, final BoardView timelineEffectEditorBoardView, final ConstraintLayout timelineEffectEditorParentView, final SurfaceView timelineEffectEditorSurfaceView, final FrameLayout timelineEffectEditorVideoTimelineParentView, final TimelineContainerView timelineEffectEditorVideoTimelineView, final VoiceRecordingButton timelineEffectEditorVoiceRecordingBtn, final FrameLayout timelineEffectEditorVoiceRecordingContainer, final TextView voiceRecordingControllerUndoButton) {
        this.rootView = rootView;
        this.playbackView = playbackView;
        this.timelineEffectEditorActionButtonsContainer = timelineEffectEditorActionButtonsContainer;
        this.timelineEffectEditorActionButtonsRecyclerView = timelineEffectEditorActionButtonsRecyclerView;
        this.timelineEffectEditorBoardView = timelineEffectEditorBoardView;
        // Gets the same board object as timelineEffectEditorBoardView, so reads through either
        // field see one view.
        this.timeline = timelineEffectEditorBoardView;
        this.timelineEffectEditorParentView = timelineEffectEditorParentView;
        this.timelineEffectEditorSurfaceView = timelineEffectEditorSurfaceView;
        this.timelineEffectEditorVideoTimelineParentView = timelineEffectEditorVideoTimelineParentView;
        this.timelineEffectEditorVideoTimelineView = timelineEffectEditorVideoTimelineView;
        this.timelineEffectEditorVoiceRecordingBtn = timelineEffectEditorVoiceRecordingBtn;
        this.timelineEffectEditorVoiceRecordingContainer = timelineEffectEditorVoiceRecordingContainer;
        this.voiceRecordingControllerUndoButton = voiceRecordingControllerUndoButton;
        // The aliases start here. Each shares its object with the long-named field assigned above;
        // for example, videoTimelineView and timelineEffectEditorVideoTimelineView are one
        // TimelineContainerView.
        this.videoTimelineView = timelineEffectEditorVideoTimelineView;
        this.actionButtonsContainer = timelineEffectEditorActionButtonsContainer;
        this.actionButtonsRecyclerView = timelineEffectEditorActionButtonsRecyclerView;
        this.voiceRecordingBtn = timelineEffectEditorVoiceRecordingBtn;
        this.voiceRecordingContainer = timelineEffectEditorVoiceRecordingContainer;
    }

    /**
     * Expects the root of the editor layout, which must be a CoordinatorLayout. That is checked by
     * a cast, and only after the barrier is found.
     */
    public static TimelineEffectEditorBinding bind(final View view) {
        // Id of the view being looked up, reported when it is missing
        int missingId = R.id.bottomControlsBarrier;
        // The barrier is required but not kept. If it is missing, the method reports
        // bottomControlsBarrier without ever casting the root, so a root of the wrong class goes
        // unnoticed in that case.
        if ((Barrier) AppHelpers.findChildViewById(R.id.bottomControlsBarrier, view) != null) {
            // The cast runs after the first lookup, so a root of another class throws
            // ClassCastException here rather than being reported as a missing view.
            final CoordinatorLayout rootView = (CoordinatorLayout) view;
            missingId = R.id.playbackView;
            // Each result is cast before its null check. A null passes the cast, while a view of
            // another class throws ClassCastException.
            final PlaybackControllerView playbackControllerView = (PlaybackControllerView) AppHelpers.findChildViewById(R.id.playbackView, view);
            if (playbackControllerView != null) {
                // missingId moves to the next id before each search, so the report names the first
                // view not found. For example, if everything up to the board view exists but
                // timelineEffectEditorParentView does not, the report names
                // timelineEffectEditorParentView.
                missingId = R.id.timelineEffectEditorActionButtonsContainer;
                final FrameLayout frameLayout = (FrameLayout) AppHelpers.findChildViewById(R.id.timelineEffectEditorActionButtonsContainer, view);
                if (frameLayout != null) {
                    missingId = R.id.timelineEffectEditorActionButtonsRecyclerView;
                    final RecyclerView recyclerView = (RecyclerView) AppHelpers.findChildViewById(R.id.timelineEffectEditorActionButtonsRecyclerView, view);
                    if (recyclerView != null) {
                        missingId = R.id.timelineEffectEditorBoardView;
                        final BoardView boardView = (BoardView) AppHelpers.findChildViewById(R.id.timelineEffectEditorBoardView, view);
                        if (boardView != null) {
                            missingId = R.id.timelineEffectEditorParentView;
                            final ConstraintLayout constraintLayout = (ConstraintLayout) AppHelpers.findChildViewById(R.id.timelineEffectEditorParentView, view);
                            if (constraintLayout != null) {
                                missingId = R.id.timelineEffectEditorSurfaceParentView;
                                // The surface's parent frame must exist, but it is only tested for
                                // presence and never stored.
                                if ((FrameLayout) AppHelpers.findChildViewById(R.id.timelineEffectEditorSurfaceParentView, view) != null) {
                                    missingId = R.id.timelineEffectEditorSurfaceView;
                                    final SurfaceView surfaceView = (SurfaceView) AppHelpers.findChildViewById(R.id.timelineEffectEditorSurfaceView, view);
                                    if (surfaceView != null) {
                                        missingId = R.id.timelineEffectEditorVideoTimelineParentView;
                                        final FrameLayout frameLayout2 = (FrameLayout) AppHelpers.findChildViewById(R.id.timelineEffectEditorVideoTimelineParentView, view);
                                        if (frameLayout2 != null) {
                                            missingId = R.id.timelineEffectEditorVideoTimelineView;
                                            final TimelineContainerView timelineContainerView = (TimelineContainerView) AppHelpers.findChildViewById(R.id.timelineEffectEditorVideoTimelineView, view);
                                            if (timelineContainerView != null) {
                                                missingId = R.id.timelineEffectEditorVoiceRecordingBtn;
                                                final VoiceRecordingButton voiceRecordingButton = (VoiceRecordingButton) AppHelpers.findChildViewById(R.id.timelineEffectEditorVoiceRecordingBtn, view);
                                                if (voiceRecordingButton != null) {
                                                    missingId = R.id.timelineEffectEditorVoiceRecordingContainer;
                                                    final FrameLayout frameLayout3 = (FrameLayout) AppHelpers.findChildViewById(R.id.timelineEffectEditorVoiceRecordingContainer, view);
                                                    if (frameLayout3 != null) {
                                                        missingId = R.id.voiceRecordingControllerUndoButton;
                                                        // Looked up as a TextView, so a Button declared
                                                        // under this id also fits.
                                                        final TextView textView = (TextView) AppHelpers.findChildViewById(R.id.voiceRecordingControllerUndoButton, view);
                                                        if (textView != null) {
                                                            // Reached only when every lookup found a view, the
                                                            // barrier and surface parent included, so no
                                                            // argument is null.
                                                            return new TimelineEffectEditorBinding(rootView, playbackControllerView, frameLayout, recyclerView, boardView, constraintLayout, surfaceView, frameLayout2, timelineContainerView, voiceRecordingButton, frameLayout3, textView);
                                                        }
                                                    }
                                                }
                                            }
                                        }
                                    }
                                }
                            }
                        }
                    }
                }
            }
        }
        // getResourceName gives the full id name in the form package:id/entry, which is appended
        // to the message.
        ErrorReporter.fail("Missing required view with ID: ".concat(view.getResources().getResourceName(missingId)));
        // This line runs only if the report call returns normally, so callers of bind must handle
        // null.
        return null;
    }
}
