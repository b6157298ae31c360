/*
 * Seek bar listener for the two volume sliders of the PrireNix screen, reacting only to user
 * drags: type 0 drives the original audio volume and any other type the added music volume. Each
 * change first updates the percent label through the fragment's uiController, when there is one.
 * It then pushes the new level into the view model's manager and, if a player exists, into the
 * player.
 */
package prirenix;

import android.widget.SeekBar;
import android.widget.TextView;

import com.fenriro.sdk.veui.domain.effects.EditorMusicEffect;
import video.player.VideoPlayer;

import java.util.List;

import kotlin.collections.CollectionsKt;

public final class EffectVolumeSeekListener implements SeekBar.OnSeekBarChangeListener {
    public final int type;
    public final PrireNixFragment fragment;

    public EffectVolumeSeekListener(PrireNixFragment prireNixFragment, int type) {
        this.type = type;
        this.fragment = prireNixFragment;
    }

    private final void updateVolumeBar(SeekBar seekBar) {
    }

    private final void updateSpeedBar(SeekBar seekBar) {
    }

    private final void resetVolumeBar(SeekBar seekBar) {
    }

    private final void resetSpeedBar(SeekBar seekBar) {
    }

    @Override // android.widget.SeekBar.OnSeekBarChangeListener
    public final void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
        switch (this.type) {
            case 0:
                // Progress set from code, such as the state collector's setProgress calls when the
                // panel opens, arrives with fromUser false and is ignored, so restoring stored
                // volumes never writes back.
                if (fromUser) {
                    PrireNixFragment prireNixFragment = this.fragment;
                    CameraViewModel cameraViewModel = prireNixFragment.uiController;
                    // uiController can be null; then only the label update is skipped and the
                    // audio change still happens.
                    if (cameraViewModel != null) {
                        CameraViewModel.setPercentText((TextView) cameraViewModel.binding.controls.g, progress);
                    }
                    PrireNixViewModel viewModel = prireNixFragment.getViewModel();
                    // Progress is divided by 100, so a slider at 75 gives 0.75.
                    float volume = progress / 100.0F;
                    // The level is written to the audio settings whether or not a player exists.
                    viewModel.prireNixManager.getAudioSettings().setVolume(volume);
                    VideoPlayer videoPlayer = viewModel.player;
                    if (videoPlayer != null) {
                        videoPlayer.setSpeed(volume);
                        return;
                    }
                    return;
                }
                return;
            default:
                if (fromUser) {
                    PrireNixFragment prireNixFragment2 = this.fragment;
                    CameraViewModel cameraViewModel2 = prireNixFragment2.uiController;
                    if (cameraViewModel2 != null) {
                        CameraViewModel.setPercentText(cameraViewModel2.binding.controls.d, progress);
                    }
                    PrireNixViewModel viewModel2 = prireNixFragment2.getViewModel();
                    // The music effect is rebuilt at the new level, so 40 becomes 0.4. When the
                    // manager returns null, the player receives an empty overlay list instead of a
                    // list holding null.
                    EditorMusicEffect musicEffect = viewModel2.prireNixManager.createMusicEffect(progress / 100.0F);
                    List effects;
                    if (musicEffect == null || (effects = CollectionsKt.listOf(musicEffect)) == null) {
                        effects = CollectionsKt.emptyList();
                    }
                    effects.getClass();
                    VideoPlayer videoPlayer2 = viewModel2.player;
                    if (videoPlayer2 != null) {
                        videoPlayer2.setOverlays(effects);
                        return;
                    }
                    return;
                }
                return;
        }
    }

    @Override // android.widget.SeekBar.OnSeekBarChangeListener
    public final void onStartTrackingTouch(SeekBar seekBar) {
        // Neither touch start nor touch stop needs handling for any type; all the work happens in
        // onProgressChanged.
        switch (this.type) {
            case 0:
            default:
                return;
        }
    }

    @Override // android.widget.SeekBar.OnSeekBarChangeListener
    public final void onStopTrackingTouch(SeekBar seekBar) {
        switch (this.type) {
            case 0:
            default:
                return;
        }
    }
}
