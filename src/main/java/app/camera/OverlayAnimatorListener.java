/*
 * Reacts to an animation's lifecycle on behalf of a CameraOverlayView. Start enables save on the
 * overlay's action callback. End disables it, then either moves the fragment's view model into the
 * RecordingVideo state or sends quaternaryOption to the capture button controller, depending on
 * showing. Cancel and end both finish in cleanUp, which disables save, detaches the countdown
 * view's animator listener and hides the time line recorder. Nothing in this class writes showing,
 * so its value comes from outside.
 */
package app.camera;

import android.animation.Animator;
import android.animation.ValueAnimator;
import android.view.View;

import com.fenriro.sdk.cameraui.ui.widget.CameraOverlayView;

import app.camera.ar.CameraControl;
import app.camera.ar.CameraOption;
import app.camera.ar.ModeOption;
import camera.CameraFragment;
import camera.CameraViewModel;
import camera.RecordingVideo;
import app.capture.CaptureButtonController;
import app.capture.MediaPickerConfig;
import overlayactions.OverlayActionsAdapter;
import app.stories.AnimationUpdateListener;
import app.stories.CountdownView;

public final class OverlayAnimatorListener implements AnimationUpdateListener {

    public final CameraOverlayView overlayView;
    /**
     * Picks the onAnimationEnd branch: true starts the recording state, false sends the
     * photo-state option instead.
     */
    public boolean showing = true;

    public OverlayAnimatorListener(CameraOverlayView cameraOverlayView) {
        this.overlayView = cameraOverlayView;
    }

    /**
     * Shared teardown for cancel and end. Each step is skipped when its collaborator is null.
     * timerAnimationProvider must be a MediaPickerConfig, or the cast fails.
     */
    public final void cleanUp() {
        CameraOverlayView cameraOverlayView = this.overlayView;
        TimeLineController actionCallback = cameraOverlayView.getActionCallback();
        if (actionCallback != null) {
            actionCallback.setSaveEnabled(false);
        }
        CameraControl timerAnimationProvider = cameraOverlayView.timerAnimationProvider;
        if (timerAnimationProvider != null) {
            CountdownView countdownView = ((MediaPickerConfig) timerAnimationProvider).options;
            if (countdownView != null) {
                countdownView.setAnimatorListener(null);
            }
        }
        // Hiding uses INVISIBLE, not GONE, so the time line keeps its layout space.
        cameraOverlayView.getMainBinding().timeLineRecorder.setVisibility(View.INVISIBLE);
    }

    @Override
    public final void onAnimationCancel(Animator animator) {
        animator.getClass();
        // Cancel only tears down and does not change state. Android also delivers onAnimationEnd
        // after a cancel, so the end branch and a second cleanUp can still follow.
        cleanUp();
    }

    @Override
    public final void onAnimationEnd(Animator animator) {
        animator.getClass();
        // Save is turned off before branching and again inside cleanUp.
        TimeLineController callback = this.overlayView.getActionCallback();
        if (callback != null) {
            callback.setSaveEnabled(false);
        }
        if (this.showing) {
            TimeLineController actionCallback = this.overlayView.getActionCallback();
            if (actionCallback != null) {
                CameraFragment cameraFragment = ((OverlayActionsAdapter) actionCallback).fragment;
                CameraViewModel viewModel = cameraFragment.getViewModel();
                // The callback is cast to OverlayActionsAdapter to reach its fragment's view
                // model, which gets a new RecordingVideo state.
                viewModel.handleState(new RecordingVideo());
            }
        } else {
            CameraOption recordingAnimationProvider = this.overlayView.recordingAnimationProvider;
            if (recordingAnimationProvider != null) {
                // When not showing, the capture button controller receives quaternaryOption
                // through handlePhotoState.
                ModeOption mode = ModeOption.quaternaryOption;
                ((CaptureButtonController) recordingAnimationProvider).handlePhotoState(mode);
            }
        }
        cleanUp();
    }

    @Override
    public final void onAnimationRepeat(Animator animator) {
        animator.getClass();
    }

    @Override
    public final void onAnimationStart(Animator animator) {
        animator.getClass();
        // Save stays enabled from here until end or cancel turns it off.
        TimeLineController actionCallback = this.overlayView.getActionCallback();
        if (actionCallback != null) {
            actionCallback.setSaveEnabled(true);
        }
    }

    /**
     * Per-frame updates need no action here.
     */
    @Override
    public final void onAnimationUpdate(ValueAnimator animator) {
    }

    /**
     * Both start overloads enable save, so the result is the same whichever one the framework
     * calls. isReverse is ignored.
     */
    @Override
    public final void onAnimationStart(Animator animator, boolean isReverse) {
        animator.getClass();
        TimeLineController actionCallback = this.overlayView.getActionCallback();
        if (actionCallback != null) {
            actionCallback.setSaveEnabled(true);
        }
    }
}
