package app.editor.ui;

import android.os.Handler;
import android.os.Looper;
import android.util.Log;
import android.util.Range;
import android.util.Size;
import android.view.SurfaceHolder;

import com.fenriro.sdk.core.AspectRatio;
import com.fenriro.sdk.ve.data.EditorAspectSettings;
import com.fenriro.sdk.ve.data.aspect.AspectSettings;

import java.util.List;
import java.util.Objects;

import playback.PlaybackHandlerCallback;
import app.editor3.PlaybackCallback2;
import effects2.Effects;
import com.fenriro.sdk.veui.domain.effects.EditorMusicEffect;
import errors.Failures;
import kotlinx.coroutines.flow.MutableStateFlow;
import kotlinx.coroutines.flow.StateFlowKt;
import app.decoder.EditorUtils;
import app.video.TrackUtils;
import kotlin.jvm.functions.Function1;
import video.player.VideoPlayer;
import app.effects6.VideoPlayerPool;
import config.EffectConfig;
import app.parcel.base.ClipFactory;

/**
 * Drives one pooled VideoPlayer for the editor preview. It acquires the player in prepare,
 * forwards edits only while the player is running, and returns it to the pool in release.
 */
public final class PlayerStateHelper {
    public final VideoPlayerPool playerFactory;
    public final EffectConfig sessionConfig;
    public final ClipFactory sizeCalculator;
    public final MutableStateFlow<Long> positionFlow;
    /** positionFlow, under the name the draw sheet's commit reads the playhead by (DrawToolClickListener). */
    public final MutableStateFlow<Long> positionMs;
    public final MutableStateFlow indexFlow;
    /** The output duration in ms of the clips that the player was last given (setVideoRanges), 0 before any. */
    public final MutableStateFlow<Long> videoDurationMs;
    public Function1 debouncer;
    public final Handler handler;
    public final androidx.lifecycle.MutableLiveData playingState;
    public final androidx.lifecycle.MutableLiveData playbackLiveData;
    /** The preview's viewport and position (PlayerViewPortParams) that the player thread posts: playbackLiveData under the name it posts to. */
    public final androidx.lifecycle.MutableLiveData viewportParams;
    public final PlaybackCallback2 playerListener;
    public VideoPlayer player;
    public Range playRange;
    public int playbackPosition;
    public boolean repeatPlayback;
    /** The music effects last handed to the player (setMusicEffects), which addMusicEffect adds to. */
    private List musicEffects = java.util.Collections.emptyList();

    public PlayerStateHelper(VideoPlayerPool videoPlayerPool, EffectConfig effectConfig, ClipFactory clipFactory) {
        this.playerFactory = videoPlayerPool;
        this.sessionConfig = effectConfig;
        this.sizeCalculator = clipFactory;
        this.debouncer = new app.time.ValueLambda(5);
        this.positionFlow = StateFlowKt.MutableStateFlow(0L);
        this.positionMs = this.positionFlow;
        this.indexFlow = StateFlowKt.MutableStateFlow(-1);
        this.videoDurationMs = StateFlowKt.MutableStateFlow(0L);
        // The handler callback always runs on the main looper. Playback starts as not playing, the
        // position state starts at 0 and the index state at -1.
        this.handler = new Handler(Looper.getMainLooper(), new PlaybackHandlerCallback(this, 3));
        this.playingState = new androidx.lifecycle.MutableLiveData(Boolean.FALSE);
        this.playbackLiveData = new androidx.lifecycle.MutableLiveData();
        this.viewportParams = this.playbackLiveData;
        this.playerListener = new PlaybackCallback2(this, 3);
    }

    /**
     * With no player, or a player that is not running, this only publishes false and logs. Nothing
     * is thrown in that case.
     */
    /**
     * The player's position listener under the name a screen sets it by (AdjustAudioFragment: app.time.ValueLambda kind 16,
     * which ends the play range): debouncer, which the player's progress calls with each position.
     */
    public final Function1<Object, Object> getListener() {
        return debouncer;
    }

    public final void setListener(Function1<Object, Object> listener) {
        this.debouncer = listener;
    }

    /** The playback position, the playing state and the play toggle under the names the captions sheet uses. */
    public final MutableStateFlow<Long> getEvents() {
        return positionFlow;
    }

    /** The playback position in ms, as the captions editing sheet reads it. */
    public final MutableStateFlow<Long> getPosition() {
        return positionFlow;
    }

    /**
     * The playback state that the V2 editor's playback job follows (VideoEditorSuspendLambda): the index of the clip
     * that the player plays (indexFlow, -1 before the first), as the player's listener publishes it.
     */
    public final MutableStateFlow getPlaybackState() {
        return indexFlow;
    }

    /** The playback progress, the position in ms that the player reports, as a LiveData (the editor's progressLive). */
    public final androidx.lifecycle.LiveData<Long> getProgressLive() {
        return androidx.lifecycle.FlowLiveDataConversions.asLiveData(positionFlow);
    }

    public final androidx.lifecycle.MutableLiveData getIsPlaying() {
        return playingState;
    }

    /** The playback state as the V2 editor's view model names it (playbackStateLive): whether the preview plays. */
    public final androidx.lifecycle.MutableLiveData getPlaybackStateLive() {
        return playingState;
    }

    public final void setPlaying(boolean shouldPlay, boolean playFlag) {
        togglePlayback(shouldPlay, playFlag);
    }

    public final void togglePlayback(boolean shouldPlay, boolean playFlag) {
        Range range = this.playRange;
        VideoPlayer videoPlayer = this.player;
        androidx.lifecycle.MutableLiveData state = this.playingState;
        if (videoPlayer == null || !videoPlayer.isRunning()) {
            state.postValue(Boolean.FALSE);
            Log.w("VEV2PlayerStateHelper", "Cannot interact with player: not prepared!", null);
            return;
        }
        VideoPlayer current = this.player;
        if (current != null) {
            if (shouldPlay) {
                // The upper bound is treated as reached at equality too. Starting playback at or
                // past the range end first seeks back to the range start, so a finished range
                // plays again.
                if (range != null && this.playbackPosition >= ((Number) range.getUpper()).intValue()) {
                    VideoPlayer seekPlayer = this.player;
                    if (seekPlayer != null) {
                        Comparable lower = range.getLower();
                        seekPlayer.seek(((Number) lower).intValue(), true);
                    }
                }
                VideoPlayer playPlayer = this.player;
                if (playPlayer != null) {
                    playPlayer.play(playFlag);
                }
            } else {
                current.pause();
            }
            // The published flag mirrors the request rather than a state reported by the player.
            state.postValue(Boolean.valueOf(shouldPlay));
            return;
        }
        Failures.illegalState("Required value was null.");
    }

    /**
     * The requested range is narrowed by 30 ms at the start and 120 ms at the end. For example,
     * 1000..5000 becomes 1030..4880. Spans shorter than 150 ms give upper < lower, and
     * android.util.Range throws for that.
     */
    public final void playRange(long startMs, long endMs, boolean repeat) {
        int start = (int) (startMs + 30L);
        Range range = this.playRange = new Range<>(Integer.valueOf(start), Integer.valueOf((int) (endMs - 120L)));
        this.repeatPlayback = repeat;
        Log.d("VEV2PlayerStateHelper", "playRange = " + range + ", repeat = " + repeat);
        VideoPlayer videoPlayer = this.player;
        // The player pauses and seeks to the new start before playback is requested, so play never
        // begins from the old position.
        if (videoPlayer != null) {
            videoPlayer.pause();
        }
        VideoPlayer current = this.player;
        if (current != null) {
            current.seek(start, true);
        }
        togglePlayback(true, false);
    }

    /**
     * A player is acquired only when none is held. It is sized for the session resolution and the
     * given aspect ratio, or EditorAspectSettings._9_16 when there is none. If the player is not
     * running, the acquired player stays held and nothing is attached.
     */
    public final void prepare(SurfaceHolder surfaceHolder, AspectSettings aspectSettings) {
        VideoPlayer videoPlayer = this.player;
        Objects.toString(videoPlayer);
        Objects.toString(aspectSettings);
        EffectConfig effectConfig = this.sessionConfig;
        ClipFactory clipFactory = this.sizeCalculator;
        if (videoPlayer == null) {
            AspectRatio aspectRatio = null;
            if (aspectSettings != null) {
                aspectRatio = aspectSettings.getAspectRatio();
            }
            if (aspectRatio == null) {
                aspectRatio = EditorAspectSettings._9_16.INSTANCE.getAspectRatio();
            }
            videoPlayer = this.playerFactory.acquire(clipFactory.resolveSize(effectConfig.resolution, aspectRatio), true);
            this.player = videoPlayer;
        }
        if (!videoPlayer.isRunning()) {
            Log.w("VEV2PlayerStateHelper", "Cannot prepare state: Player is not prepared", null);
            return;
        }
        Log.d("VEV2PlayerStateHelper", "Player prepared");
        videoPlayer.addSurfaceCallback(surfaceHolder);
        videoPlayer.setPlaybackSettings(this.playerListener);
        // Explicit aspect settings recompute the draw size and apply it. Without them, the size
        // passed to acquire stands.
        if (aspectSettings != null) {
            Size drawSize = clipFactory.resolveSize(effectConfig.resolution, aspectSettings.getAspectRatio());
            Log.d("VEV2PlayerStateHelper", "Apply settings = " + aspectSettings + ", drawSize = " + drawSize);
            VideoPlayer current = this.player;
            if (current != null) {
                current.setVideoSize(drawSize);
            }
        }
        setVideoVolume(0.0f);
    }

    /**
     * Unlike the other setters, this does not check isRunning; it only needs a held player.
     */
    public final void seekTo(int positionMs) {
        VideoPlayer videoPlayer = this.player;
        if (videoPlayer != null) {
            videoPlayer.seek(positionMs, true);
        }
    }

    public final void setEffects(Effects effects) {
        Log.d("VEV2PlayerStateHelper", "setEffects = ".concat(EditorUtils.describeEffects(effects)));
        VideoPlayer videoPlayer = this.player;
        if (videoPlayer == null || !videoPlayer.isRunning()) {
            this.playingState.postValue(Boolean.FALSE);
            Log.w("VEV2PlayerStateHelper", "Cannot interact with player: not prepared!", null);
            return;
        }
        VideoPlayer current = this.player;
        if (current != null) {
            current.setSegments(effects);
        } else {
            Failures.illegalState("Required value was null.");
        }
    }

    /**
     * The list must be non-null, since it is sized for the log. The call is forwarded without an
     * isRunning check.
     */
    public final void setMusicEffects(List effects) {
        Log.d("VEV2PlayerStateHelper", "setMusicEffects, count = " + effects.size());
        this.musicEffects = effects;
        VideoPlayer videoPlayer = this.player;
        if (videoPlayer != null) {
            videoPlayer.setOverlays(effects);
        }
    }

    /**
     * One more music effect for the player (a recorded voice-over once its sound wave is read): it takes the place of
     * the effect with its uuid (the same clip before), or plays beside the others.
     */
    public final void addMusicEffect(EditorMusicEffect effect) {
        java.util.ArrayList list = new java.util.ArrayList();
        for (Object item : musicEffects) {
            if (!(item instanceof EditorMusicEffect) || !((EditorMusicEffect) item).getUuid().equals(effect.getUuid())) {
                list.add(item);
            }
        }
        list.add(effect);
        setMusicEffects(list);
    }

    /** The timeline's selection that the editor's selection observer hands the preview with each published state (EditorObserver kind 1). */
    public app.items.TimelineSelection selection = new app.items.TimelineSelection();

    public final void setSelection(app.items.TimelineSelection selection) {
        this.selection = selection;
    }

    public final void setVideoRanges(int seekPositionMs, List videoRanges) {
        Log.d("VEV2PlayerStateHelper", "setVideoRanges count = " + videoRanges.size() + ", seekPositionMs = " + seekPositionMs);
        VideoPlayer videoPlayer = this.player;
        if (videoPlayer == null || !videoPlayer.isRunning()) {
            this.playingState.postValue(Boolean.FALSE);
            Log.w("VEV2PlayerStateHelper", "Cannot interact with player: not prepared!", null);
            return;
        }
        VideoPlayer current = this.player;
        if (current != null) {
            current.setVideoRanges(seekPositionMs, videoRanges);
            this.videoDurationMs.setValue(TrackUtils.totalDuration(videoRanges, true));
        } else {
            Failures.illegalState("Required value was null.");
        }
    }

    /**
     * The value goes to the player's setSpeed.
     */
    public final void setVideoVolume(float volume) {
        Log.d("VEV2PlayerStateHelper", "setVideoVolume = " + volume);
        VideoPlayer videoPlayer = this.player;
        if (videoPlayer == null || !videoPlayer.isRunning()) {
            this.playingState.postValue(Boolean.FALSE);
            Log.w("VEV2PlayerStateHelper", "Cannot interact with player: not prepared!", null);
            return;
        }
        VideoPlayer current = this.player;
        if (current != null) {
            current.setSpeed(volume);
        } else {
            Failures.illegalState("Required value was null.");
        }
    }

    /**
     * The surface is detached first, then the player goes back to the pool, then it is optionally
     * released. The field is cleared in every case, so the next prepare acquires a new player.
     */
    /** release, under the name the editor calls it by before the preview screen takes the surface (VideoEditorCallbacks kind 4). */
    public final void releaseSurface(SurfaceHolder surfaceHolder, boolean releasePlayer, boolean resetPosition) {
        release(surfaceHolder, releasePlayer, resetPosition);
    }
    
    public final void release(SurfaceHolder surfaceHolder, boolean releasePlayer, boolean resetPosition) {
        Objects.toString(this.player);
        VideoPlayer videoPlayer = this.player;
        if (videoPlayer != null) {
            videoPlayer.removeSurfaceCallback(surfaceHolder);
        }
        VideoPlayer current = this.player;
        if (current != null) {
            this.playerFactory.release(current);
            if (releasePlayer) {
                current.release(true);
            }
        }
        this.player = null;
        if (resetPosition) {
            // Reset the position to zero, retrying until no concurrent update interferes
            MutableStateFlow mutableState;
            Object value;
            do {
                mutableState = this.positionFlow;
                value = mutableState.getValue();
                ((Number) value).longValue();
            } while (!mutableState.compareAndSet(value, 0L));
        }
    }
}
