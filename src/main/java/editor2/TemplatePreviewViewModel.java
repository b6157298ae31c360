package editor2;

import app.audio3.EffectsSource;
import app.audio3.VideoPreviewPlayer;

import app.clip.ArrayFactory;
import kotlinx.coroutines.flow.MutableStateFlow;

import app.files.NetworkModule;

import app.gallery3.DurationFormatter;

import app.stories.BaseViewModel;

import camera.CompositeCallback;

public final class TemplatePreviewViewModel extends BaseViewModel {
    public final DurationFormatter dataSource;
    public final EffectsSource effectsSource;
    public final NetworkModule connectivity;

    public final MutableStateFlow<UiState> uiState = ArrayFactory.createState(new UiState());
    public final MutableStateFlow progress = ArrayFactory.createState(0L);

    public VideoPreviewPlayer player;
    public boolean initialized;
    public boolean audioEnabled = true;

    public final CompositeCallback loadCallback = new CompositeCallback(this, 18);

    /** The preview's UI state under the name the offline step (BeautyEffectLambda kind 2) reads it by. */
    public final MutableStateFlow<UiState> getViewState() {
        return uiState;
    }

    public TemplatePreviewViewModel(DurationFormatter dataSource, EffectsSource registry, NetworkModule linkAnimations) {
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
                exoMediaPlayer.exoPlayer.K(true);
            }
        } else if (exoMediaPlayer != null) {
            exoMediaPlayer.exoPlayer.K(false);
        }

        MutableStateFlow stateFlow = this.uiState;
        Object expect;
        Object update;
        // Compare-and-set loop: if another writer changes the state between read and write, the
        // loop retries. The copy stores !enabled, so the flag is true when sound is off.
        do {
            expect = stateFlow.getValue();
            UiState copy = (UiState) expect;
            update = copy.copy(copy.getLoading(), false, copy.getName(), copy.getDurationText(), copy.getCountClipsText(), copy.getDurations(), !enabled, copy.getErrorType(), copy.getViewCells());
        } while (!stateFlow.compareAndSet(expect, update));
    }
}
