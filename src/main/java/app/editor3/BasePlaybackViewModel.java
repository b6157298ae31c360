package app.editor3;

import android.util.Log;
import android.util.Range;
import android.util.Size;
import android.view.SurfaceHolder;

import com.fenriro.sdk.core.AspectRatio;

import app.clip.ArrayFactory;
import kotlinx.coroutines.flow.MutableStateFlow;
import app.video.VideoResolution;
import config.EffectConfig;
import app.effects6.VideoPlayerPool;
import app.parcel.base.ClipFactory;
import app.stories.BaseViewModel;
import video.player.VideoPlayer;

/**
 * Holds one pooled VideoPlayer while a surface is attached, tracks progress, and can restrict
 * playback to limitRange. Progress arrives through eventRouter as kind 0.
 */
public abstract class BasePlaybackViewModel extends BaseViewModel {
    public final EffectConfig renderInfo;
    public final MutableStateFlow progressFlow;
    public final ClipFactory sizer;
    public final app.effects6.VideoPlayerPool source;
    public Range limitRange;
    public final PlaybackCallback2 eventRouter;
    public VideoPlayer player;
    public int progress;
    public final androidx.lifecycle.MutableLiveData playbackState;
    public final androidx.lifecycle.MutableLiveData stateHolder;
    // The player's viewport with the position it was shown at, posted by VideoPlayerThread's
    // updateViewport through eventRouter (kind 0).
    public final androidx.lifecycle.MutableLiveData viewportParams = new androidx.lifecycle.MutableLiveData();
    // The position that VideoPlayerThread pairs with the viewport: the progress the player reports
    // (null after resetProgress, read as 0).
    public final MutableStateFlow playbackPosition;

    public BasePlaybackViewModel(final VideoPlayerPool source, final EffectConfig renderInfo, final ClipFactory sizer) {
        super();
        source.getClass();
        this.source = source;
        renderInfo.getClass();
        this.renderInfo = renderInfo;
        sizer.getClass();
        this.sizer = sizer;
        this.playbackState = new androidx.lifecycle.MutableLiveData(EditorState.PLAYING);
        this.progressFlow = ArrayFactory.create(null);
        this.playbackPosition = this.progressFlow;
        this.stateHolder = new androidx.lifecycle.MutableLiveData();
        this.eventRouter = new PlaybackCallback2(this, 0);
    }

    /**
     * Only the PAUSED state starts playback; PLAYING or any other state pauses.
     */
    public final void togglePlay() {
        Log.d("BasePlaybackViewModel", "Toggle play");
        if (this.playbackState.getValue() == EditorState.PAUSED) {
            this.startPlayback(true);
        } else {
            pausePlayback(this);
        }
    }

    /**
     * publishState decides whether PLAYING is published; with false the player plays but the state stays
     * unchanged.
     */
    public final void startPlayback(boolean publishState) {
        final int progress = this.progress;
        final Range limitRange = this.limitRange;
        // Past the end of the limit range: rewind to its start before playing
        if (limitRange != null && progress >= ((Number) limitRange.getUpper()).intValue()) {
            final Range limitRange2 = this.limitRange;
            Integer lower;
            final int intValue;
            // A missing lower bound falls back to 0. Example: with range [2000, 5000] and progress
            // 5000, playback seeks to 2000 and then plays.
            if (limitRange2 != null && (lower = (Integer) limitRange2.getLower()) != null) {
                intValue = lower;
            } else {
                intValue = 0;
            }
            final VideoPlayer player = this.player;
            if (player != null) {
                player.seek(intValue, true);
            }
        }
        final VideoPlayer player2 = this.player;
        if (player2 != null) {
            player2.play(true);
        }
        if (publishState) {
            this.playbackState.postValue(EditorState.PLAYING);
        }
    }

    public final void attachSurface(final SurfaceHolder holder, final Size size) {
        size.getClass();
        // The player is stored even when it is not running, so detachSurface still hands it back
        // to the pool.
        final VideoPlayer player = this.source.acquire(size, false);
        this.player = player;
        if (!player.isRunning()) {
            Log.e("BasePlaybackViewModel", "videoPlayer is not prepared", (Throwable) null);
            return;
        }
        player.addSurfaceCallback(holder);
    }

    public final void detachSurface(final SurfaceHolder surfaceHolder) {
        surfaceHolder.getClass();
        final VideoPlayer player = this.player;
        if (player != null) {
            player.removeSurfaceCallback(surfaceHolder);
            this.source.release(player);
        }
        final VideoPlayer player2 = this.player;
        if (player2 != null) {
            player2.release(false);
        }
        // After detach there is no player, so play, pause and seek calls become no-ops until the
        // next attach.
        this.player = null;
        onPlaybackStopped();
    }

    /**
     * The subclasses' hook (PrireNixViewModel overrides it), called once detachSurface has handed
     * the player back to the pool and released it.
     */
    protected void onPlaybackStopped() {
    }

    /**
     * The play state as the player's state listener sets it (EditorDispatcher kind 1 pauses on FINISHED), in
     * TimelineBaseViewModel.setPlayState's form: play starts playback (from the limit range's start when past
     * its end), anything else pauses; immediate publishes the state at once rather than posting it.
     */
    public final void setPlayingState(final boolean play, final boolean immediate) {
        if (play) {
            this.startPlayback(false);
        } else if (this.player != null) {
            this.player.pause();
        }
        final EditorState state = play ? EditorState.PLAYING : EditorState.PAUSED;
        if (immediate) {
            this.playbackState.setValue(state);
        } else {
            this.playbackState.postValue(state);
        }
    }

    /**
     * Publishes the last reported progress again (0 after resetProgress), as TimelineBaseViewModel's
     * refreshTimelineIndex does for its position, after each player state change (EditorDispatcher kind 1).
     */
    public final void refreshProgress() {
        this.progressFlow.setValue(this.progress);
    }

    public final void resetProgress() {
        MutableStateFlow progressFlow;
        Object invoke;
        do {
            progressFlow = this.progressFlow;
            invoke = progressFlow.getValue();
        } while (!progressFlow.compareAndSet(invoke, (Integer) null));
        this.progress = 0;
    }

    public final Size calculateRenderSize(final AspectRatio aspectRatio) {
        aspectRatio.getClass();
        final VideoResolution cameraConfig = this.renderInfo.resolution;
        Log.d("BasePlaybackViewModel", "Optimal render size = " + cameraConfig);
        return this.sizer.resolveSize(cameraConfig, aspectRatio);
    }

    public final void pausePlayback() { pausePlayback(this); }

    /**
     * Pausing works with no player attached; the state becomes PAUSED either way.
     */
    public static void pausePlayback(final BasePlaybackViewModel basePlaybackViewModel) {
        final VideoPlayer player = basePlaybackViewModel.player;
        if (player != null) {
            player.pause();
        }
        basePlaybackViewModel.playbackState.postValue(EditorState.PAUSED);
    }

    /**
     * A drag on the seek bar starts (SeekBarListener kind 9, the template editor): playback pauses,
     * so the player stays on the frames the drag seeks to, as the captions editor pauses before seeking.
     */
    public static void onSeekStarted(final BasePlaybackViewModel basePlaybackViewModel) {
        pausePlayback(basePlaybackViewModel);
    }
}
