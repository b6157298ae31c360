package editor2;

import app.audio3.PlayerDependencies;
import app.audio3.VideoPreviewPlayer;
import alvezo.MultiSuspendLambda;
import app.editor7.MultiTaskSuspendLambda;
import app.editor6.NetworkCheckLambda;
import app.effects7.PlaybackListener;

import android.view.SurfaceHolder;

import androidx.lifecycle.ViewModelKt;

import com.google.android.exoplayer2.PlaybackException;

import coroutines.CoroutineLauncher;
import dispatchers.AppDispatchers;

import app.clip.ArrayFactory;
import kotlinx.coroutines.flow.MutableStateFlow;

import app.files.NetworkModule;

import app.gallery3.DurationFormatter;

import app.stories.BaseViewModel;

import camera.CompositeCallback;

public final class TemplatePreviewViewModel extends BaseViewModel {
    public final DurationFormatter dataSource;
    public final PlayerDependencies effectsSource;
    public final NetworkModule connectivity;

    public final MutableStateFlow<UiState> uiState = ArrayFactory.createState(new UiState());
    public final MutableStateFlow<Long> progress = ArrayFactory.createState(0L);

    public VideoPreviewPlayer player;
    public boolean initialized;
    public boolean audioEnabled = true;

    public final CompositeCallback loadCallback = new CompositeCallback(this, 18);

    /**
     * Whether the next start resumes playback: TemplatePreviewFragment keeps here, on each stop, whether the
     * player was playing (no player counts as playing), and sets it again as its view goes.
     */
    public boolean resumeOnStart = true;

    /**
     * The preview player's events: the position goes into progress (the timeline and cursor collect it); the
     * first rendered frame (PlaybackListener's onPlaybackEnded) hides the spinner and starts the position
     * ticks (MultiTaskSuspendLambda kind 14); a player error shows the error state.
     */
    public final PlaybackListener playerListener = new PlaybackListener() {
        @Override
        public void onPositionChanged(long positionMs) {
            progress.setValue(positionMs);
        }

        @Override
        public void onPlaybackStateChanged(PlaybackException error) {
            MutableStateFlow<UiState> stateFlow = uiState;
            UiState expect;
            do {
                expect = stateFlow.getValue();
            } while (!stateFlow.compareAndSet(expect, expect.copy(false, true, expect.name, expect.durationText, expect.countClipsText, expect.durations, expect.showPlay, expect.getErrorType(), expect.getViewCells())));
        }

        @Override
        public void onPlaybackEnded() {
            CoroutineLauncher.launch(ViewModelKt.getViewModelScope(TemplatePreviewViewModel.this), AppDispatchers.provider.main, null, new MultiTaskSuspendLambda(null, TemplatePreviewViewModel.this, 14), 2);
        }
    };

    /** Plays or pauses the preview (TemplatePreviewFragment on start and stop): setSoundEnabled's job. */
    public final void setPlaying(boolean playing) {
        setSoundEnabled(playing);
    }

    /** The network check's answer when online (NetworkCheckLambda kind 2): plays, and leaves the error as it stands (the network's return clears it). */
    public final void setOnline(boolean online) {
        setSoundEnabled(online);
    }

    /** Resumes the preview when the network comes back (TemplatePreviewFragment's connectivity listener). */
    public final void startPreview() {
        setSoundEnabled(true);
    }

    /** Pauses the preview when the network is lost. */
    public final void stopPreview() {
        setSoundEnabled(false);
    }

    /**
     * The play button's toggle (TemplatePreviewFragment), as TemplateEditorClickListener kind 2 does it: while playing (a
     * missing player counts as playing) it pauses; otherwise the network check runs and plays when online.
     */
    public final void toggleSound() {
        VideoPreviewPlayer current = this.player;
        if (current == null || current.exoPlayer.isPlaying()) {
            setSoundEnabled(false);
        } else {
            CoroutineLauncher.launch(ViewModelKt.getViewModelScope(this), AppDispatchers.provider.main, null, new NetworkCheckLambda(2, this, true), 2);
        }
    }

    /** A tap on the video turns the sound state over, as the play button does. */
    public final void changeStateEnableSound() {
        toggleSound();
    }

    /** Plays the template's video into the surface, if the player is still there (MultiSuspendLambda kind 4). */
    public final void preparePlayer(SurfaceHolder holder, String videoUrl) {
        CoroutineLauncher.launch(ViewModelKt.getViewModelScope(this), AppDispatchers.provider.main, null, new MultiSuspendLambda(null, this, holder, videoUrl, 4), 2);
    }

    /** The preview's UI state under the name the offline step (BeautyEffectLambda kind 2) reads it by. */
    public final MutableStateFlow<UiState> getViewState() {
        return uiState;
    }

    public TemplatePreviewViewModel(DurationFormatter dataSource, PlayerDependencies registry, NetworkModule linkAnimations) {
        super();
        dataSource.getClass();
        registry.getClass();
        linkAnimations.getClass();
        this.dataSource = dataSource;
        this.effectsSource = registry;
        this.connectivity = linkAnimations;
    }

    /**
     * The player may still be null. The UI state is updated anyway, so the sound flag reflects the
     * request either way.
     */
    public final void setSoundEnabled(boolean enabled) {
        VideoPreviewPlayer exoMediaPlayer = this.player;
        if (enabled) {
            if (exoMediaPlayer != null) {
                exoMediaPlayer.exoPlayer.setPlayWhenReady(true);
            }
        } else if (exoMediaPlayer != null) {
            exoMediaPlayer.exoPlayer.setPlayWhenReady(false);
        }

        MutableStateFlow stateFlow = this.uiState;
        Object expect;
        Object update;
        // Compare-and-set loop: if another writer changes the state between read and write, the
        // loop retries. The copy stores !enabled, so the flag is true when sound is off.
        do {
            expect = stateFlow.getValue();
            UiState copy = (UiState) expect;
            update = copy.copy(copy.loading, copy.error, copy.name, copy.durationText, copy.countClipsText, copy.durations, !enabled, copy.getErrorType(), copy.getViewCells());
        } while (!stateFlow.compareAndSet(expect, update));
    }
}
