/*
 * Seek bar listener for the video editor overlay, with the action code choosing which control it
 * drives. Action 0 turns progress into a fraction of the speed bar's maximum and posts it to the
 * player's handler. Action 1 sets playback speed, and the default sets music volume, both as
 * progress divided by 100. Each action also writes the progress number into a label from the
 * binding. The touch start and stop callbacks have no effect.
 */
package app.editor;

import android.os.Handler;
import android.widget.SeekBar;

import com.fenriro.sdk.veui.ui.widget.EditorOverlayView;

import kotlin.ranges.RangesKt;

import app.editor6.EditorV1ViewModel;
import app.editor6.VideoEditorFragment;
import app.ui.binding2.VideoEditorBinding;
import drafts.VideoEditorBridge;
import video.player.VideoPlayer;

public final class OverlaySeekBarListener implements SeekBar.OnSeekBarChangeListener {
    public final EditorOverlayView overlayView;
    public final VideoEditorBinding binding;
    public final int action;

    public OverlaySeekBarListener(int action, EditorOverlayView editorOverlayView, VideoEditorBinding videoEditorBinding) {
        this.action = action;
        this.overlayView = editorOverlayView;
        this.binding = videoEditorBinding;
    }

    private final void onSpeedTrackingStarted(SeekBar seekBar) {
    }

    private final void onSpeedTrackingStopped(SeekBar seekBar) {
    }

    private final void onOpacityTrackingStarted(SeekBar seekBar) {
    }

    private final void onOpacityTrackingStopped(SeekBar seekBar) {
    }

    private final void onVolumeTrackingStarted(SeekBar seekBar) {
    }

    private final void onVolumeTrackingStopped(SeekBar seekBar) {
    }

    @Override
    public final void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
        switch (this.action) {
            case 0:
                OverlayCallback callback = this.overlayView.getCallback();
                VideoEditorBinding videoEditorBinding = this.binding;
                if (callback != null) {
                    // Fraction of the bar's maximum: progress 30 on a bar with max 100 gives 0.3.
                    float max = ((float) progress) / ((float) videoEditorBinding.speedSeekBar.getMax());
                    EditorV1ViewModel viewModel = ((VideoEditorFragment) ((VideoEditorBridge) callback).target).getViewModel();
                    VideoPlayer videoPlayer2 = viewModel.audioSession;
                    if (videoPlayer2 != null) {
                        RangesKt.coerceIn(max, 0.0f, 1.0f);
                        Handler handler = videoPlayer2.handler;
                        if (handler != null) {
                            // The fraction is posted as a message to the player's handler, not
                            // applied directly, and only when the player and its handler exist.
                            handler.sendMessage(handler.obtainMessage(45, Float.valueOf(max)));
                        }
                    }
                }
                // The label shows the raw progress and updates even when no callback is set.
                videoEditorBinding.speedValue.setText(String.valueOf(progress));
                return;
            case 1:
                EditorOverlayView editorOverlayView = this.overlayView;
                // Progress changes are ignored unless the overlay's view state is 110; in that
                // case the label is not updated either.
                if (editorOverlayView.getViewState() == 110) {
                    OverlayCallback callback2 = editorOverlayView.getCallback();
                    if (callback2 != null) {
                        EditorV1ViewModel viewModel2 = ((VideoEditorFragment) ((VideoEditorBridge) callback2).target).getViewModel();
                        // Progress is read as a percentage: 150 gives speed 1.5 and 50 gives 0.5.
                        float speed = ((float) progress) / 100.0f;
                        VideoPlayer videoPlayer = viewModel2.audioSession;
                        if (videoPlayer != null) {
                            videoPlayer.setSpeed(speed);
                        }
                        // The speed is stored on the track manager as well, even when there is no
                        // player to apply it to.
                        viewModel2.trackManager.speed = speed;
                    }
                    editorOverlayView.setProgressLabel(this.binding.opacityValue, progress);
                    return;
                }
                return;
            default:
                EditorOverlayView editorOverlayView2 = this.overlayView;
                if (editorOverlayView2.getViewState() == 110) {
                    VideoEditorBinding videoEditorBinding2 = this.binding;
                    // The volume changes only while the volume bar is enabled, but the label below
                    // still updates whenever the view state is 110.
                    if (videoEditorBinding2.volumeSeekBar.isEnabled()) {
                        OverlayCallback callback3 = editorOverlayView2.getCallback();
                        if (callback3 != null) {
                            ((VideoEditorFragment) ((VideoEditorBridge) callback3).target).getViewModel().setMusicVolume(((float) progress) / 100.0f);
                        }
                    }
                    editorOverlayView2.setProgressLabel(videoEditorBinding2.speedLabel, progress);
                    return;
                }
                return;
        }
    }

    @Override
    public final void onStartTrackingTouch(SeekBar seekBar) {
        switch (this.action) {
        }
    }

    @Override
    public final void onStopTrackingTouch(SeekBar seekBar) {
        switch (this.action) {
        }
    }
}
