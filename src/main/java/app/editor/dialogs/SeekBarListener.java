/*
 * Pushes seek bar changes from the edit track dialog into its music editor view model, one
 * listener per bar chosen by kind. Kinds 0 and 1 each rebuild the trim range with the new progress
 * in one of its two positions, and every other kind sets the volume. In each case an updated copy
 * of the current trimmer data goes into the updates live data and the same value goes to the trim
 * range controller. Nothing happens while the mediator holds no trimmer data.
 */
package app.editor.dialogs;

import android.widget.SeekBar;

import app.camera.ar.PipHelper;
import app.music.MusicEditorPlayer;
import app.music.MusicTrimmerData;

public final class SeekBarListener implements SeekBar.OnSeekBarChangeListener {
    public final int kind;
    public final EditTrackDialog fragment;

    public SeekBarListener(EditTrackDialog editTrackDialog, int kind) {
        this.kind = kind;
        this.fragment = editTrackDialog;
    }

    @Override // android.widget.SeekBar.OnSeekBarChangeListener
    public final void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
        EditTrackDialog editTrackDialog = this.fragment;
        switch (this.kind) {
            case 0:
                MusicEditorViewModel viewModel = editTrackDialog.getViewModel();
                MusicTrimmerData musicTrimmerData = viewModel.trimMediator.getValue();
                if (musicTrimmerData != null) {
                    // Progress goes into the first value of the copied range; kind 1 puts it into
                    // the second value instead.
                    com.fenriro.sdk.core.effects.FadeEffect trimRange = com.fenriro.sdk.core.effects.FadeEffect.copyOf(musicTrimmerData.range, progress, 0L, 2);
                    // Playback duration and volume are carried over unchanged, so only the trim
                    // range differs from the previous data.
                    viewModel.trimRangeUpdatesLiveData.setValue(musicTrimmerData.copy(trimRange, musicTrimmerData.getPlaybackDuration(), musicTrimmerData.getVolume()));
                    MusicEditorPlayer musicEditorPlayer = viewModel.trimRangeController;
                    musicEditorPlayer.getClass();
                    // The controller gets the same range object that was published, so playback
                    // and the live data hold the same range.
                    musicEditorPlayer.audioQuality = trimRange;
                    break;
                }
                break;
            case 1:
                MusicEditorViewModel viewModel2 = editTrackDialog.getViewModel();
                MusicTrimmerData musicTrimmerData2 = viewModel2.trimMediator.getValue();
                if (musicTrimmerData2 != null) {
                    com.fenriro.sdk.core.effects.FadeEffect trimRange2 = com.fenriro.sdk.core.effects.FadeEffect.copyOf(musicTrimmerData2.range, 0L, progress, 1);
                    viewModel2.trimRangeUpdatesLiveData.setValue(musicTrimmerData2.copy(trimRange2, musicTrimmerData2.getPlaybackDuration(), musicTrimmerData2.getVolume()));
                    MusicEditorPlayer musicEditorPlayer2 = viewModel2.trimRangeController;
                    musicEditorPlayer2.getClass();
                    musicEditorPlayer2.audioQuality = trimRange2;
                    break;
                }
                break;
            default:
                MusicEditorViewModel viewModel3 = editTrackDialog.getViewModel();
                // Progress is read as a percent: 75 gives 0.75 and 100 gives 1.0.
                float volume = progress / 100.0f;
                MusicTrimmerData musicTrimmerData3 = viewModel3.trimMediator.getValue();
                if (musicTrimmerData3 != null) {
                    // Fade effect and playback duration are kept; only the volume changes.
                    viewModel3.trimRangeUpdatesLiveData.setValue(musicTrimmerData3.copy(musicTrimmerData3.getFadeEffect(), musicTrimmerData3.getPlaybackDuration(), volume));
                    viewModel3.trimRangeController.volume = volume;
                    break;
                }
                break;
        }
    }

    @Override // android.widget.SeekBar.OnSeekBarChangeListener
    public final void onStartTrackingTouch(SeekBar seekBar) {
    }

    @Override // android.widget.SeekBar.OnSeekBarChangeListener
    public final void onStopTrackingTouch(SeekBar seekBar) {
    }
}
