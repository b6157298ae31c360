/*
 * Relays ExoPlayer events to an AudioTrackController. It clears the controller's playing flag when
 * playback stops. Player errors are mapped to coded errors for the display-mode callback, and the
 * player is then re-prepared. The music and overlay effect players restart when playback loops
 * back to the first item and stop when it ends. Playback states go to the controller's
 * EditorDispatcher, and the current media item index is published to a state flow. Several
 * callbacks only log under the ExoPlayerImpl tag or do nothing. The controller's sourceHolder,
 * player, musicTrack and overlayTrack are each null-checked before use.
 */
package app.audio3;

import android.util.Log;

import kotlinx.coroutines.flow.MutableStateFlow;
import app.editor.bridge.EditorDispatcher;
import app.editor.ui.PlayerStateHelper;
import app.editor3.PlaybackCallback2;
import app.effects6.CodedError;
import app.effects6.OtherError;
import app.effects6.PlaybackState;
import app.effects6.RemoteError;
import app.effects6.RendererError;
import app.effects6.SourceError;
import app.effects6.UnexpectedError;
import video.player.VideoPlayerThread;

import com.google.android.exoplayer2.PlaybackException;
import com.google.android.exoplayer2.PlaybackParameters;
import com.google.android.exoplayer2.Player;
import com.google.android.exoplayer2.Timeline;

import com.google.android.exoplayer2.trackselection.TrackSelectionParameters;

import java.io.IOException;

import com.google.android.exoplayer2.ExoPlayer;
import com.google.android.exoplayer2.ExoPlaybackException;
import com.google.android.exoplayer2.util.Assertions;

public final class PlayerEventListener2 implements Player.Listener {

    /**
     * Shared state that every callback reads or writes; it is set once for the listener's
     * lifetime.
     */
    public final AudioTrackController controller;

    public PlayerEventListener2(AudioTrackController controller) {
        this.controller = controller;
    }

    @Override
    public void onSurfaceSizeChanged(int width, int height) {
        Log.d("ExoPlayerImpl", "onSurfaceSizeChanged = " + width + " x " + height);
    }

    @Override
    public void onIsPlayingChanged(boolean isPlaying) {
        Log.d("ExoPlayerImpl", "onIsPlayingChanged = " + isPlaying);

        // Only the change to not playing is mirrored; this listener never sets the flag back to
        // true.
        if (!isPlaying && controller.playing) {
            controller.playing = false;
        }
    }

    @Override
    public void onPlayWhenReadyChanged(boolean playWhenReady, int reason) { }

    @Override
    public void onRepeatModeChanged(int mode) {
        Log.d("ExoPlayerImpl", "onRepeatModeChanged = " + mode);
    }

    @Override
    public void onPlayerError(PlaybackException error) {
        AudioTrackController controller = this.controller;
        EditorDispatcher dispatcher = controller.sourceHolder;
        // The error is reported only when a dispatcher is attached, but the player is re-prepared
        // below either way.
        if (dispatcher != null) {
            // map the player error to a coded error by its type
            CodedError mapped;
            // ExoPlaybackException defines type 0 as a source error, 1 as renderer, 2 as
            // unexpected and 3 as remote. Any other type becomes OtherError.
            if (error instanceof ExoPlaybackException) {
                ExoPlaybackException playbackError = (ExoPlaybackException) error;
                int type = playbackError.type;
                if (type == 0) {
                    String code = playbackError.getErrorCodeName();
                    Assertions.checkState(type == 0);
                    Throwable cause = playbackError.getCause();
                    // getClass() throws NullPointerException when there is no cause, before the
                    // cast; a cause that is not an IOException makes the cast throw.
                    cause.getClass();
                    mapped = new SourceError(code, ((IOException) cause).getMessage());
                } else if (type == 1) {
                    String code = playbackError.getErrorCodeName();
                    Assertions.checkState(type == 1);
                    Throwable cause = playbackError.getCause();
                    // As in the source branch, a missing cause throws here, and the cause must be
                    // an Exception for the cast.
                    cause.getClass();
                    mapped = new RendererError(code, ((Exception) cause).getMessage());
                } else if (type == 2) {
                    String code = playbackError.getErrorCodeName();
                    mapped = new UnexpectedError(code, playbackError.getUnexpectedException().getMessage());
                } else if (type == 3) {
                    String code = playbackError.getErrorCodeName();
                    mapped = new RemoteError(code, error.getMessage());
                } else {
                    String code = playbackError.getErrorCodeName();
                    mapped = new OtherError(code, error.getMessage());
                }
            } else {
                // A PlaybackException that is not an ExoPlaybackException always maps to
                // OtherError.
                String code = error.getErrorCodeName();
                mapped = new OtherError(code, error.getMessage());
            }
            // The dispatcher's target must be a VideoPlayerThread or the cast throws; with no
            // display-mode callback the mapped error is dropped.
            PlaybackCallback2 callback = ((VideoPlayerThread) dispatcher.getTarget()).displayMode;
            if (callback != null) {
                callback.onPlaybackError(mapped);
            }
        }
        // Re-preparing lets the player try again after the error. This runs even when no
        // dispatcher is attached.
        ExoPlayer player = controller.player;
        if (player != null) {
            player.prepare();
        }
    }

    @Override
    public void onPlayerErrorChanged(PlaybackException pe) {
    }

    @Override
    public void onPositionDiscontinuity(Player.PositionInfo oldPos, Player.PositionInfo newPos, int reason) {
        // Reason 0 is Player.DISCONTINUITY_REASON_AUTO_TRANSITION. Together with a new index of 0,
        // it means playback moved on by itself to the first item, such as a repeating playlist
        // looping back. Both effect tracks then restart to stay in step with it.
        if (reason == 0 && newPos.mediaItemIndex == 0) {

            MusicEffectPlayer musicEffectPlayer = controller.musicTrack;
            if (musicEffectPlayer != null) {
                musicEffectPlayer.restart();
            }

            MusicEffectPlayer overlayEffectPlayer = controller.overlayTrack;
            if (overlayEffectPlayer != null) {
                overlayEffectPlayer.restart();
            }
        }
    }

    @Override
    public void onVolumeChanged(float volume) {
        Log.d("ExoPlayerImpl", "onVolumeChanged = " + volume);
    }

    @Override
    public void onTrackSelectionParametersChanged(TrackSelectionParameters parameters) {
        Log.d("ExoPlayerImpl", "onTrackSelectionParametersChanged");
    }

    @Override
    public void onPlaybackStateChanged(int state) {

        // state 4 is the finished state
        if (state == 4) {
            // Both effect tracks stop before FINISHED is dispatched below.
            MusicEffectPlayer musicEffectPlayer = controller.musicTrack;
            if (musicEffectPlayer != null) musicEffectPlayer.stop();

            MusicEffectPlayer overlayEffectPlayer = controller.overlayTrack;
            if (overlayEffectPlayer != null) overlayEffectPlayer.stop();
        }

        PlaybackState s;
        // 1 is Player.STATE_IDLE and maps to no event. 3 (STATE_READY) maps to PLAYING and 4
        // (STATE_ENDED) to FINISHED. Any other value, such as 2 (STATE_BUFFERING), maps to
        // LOADING.
        switch (state) {
            case 1: {
                s = null;
            } break;

            case 3: {
                s = PlaybackState.PLAYING;
            } break;

            case 4: {
                s = PlaybackState.FINISHED;
            } break;

            default: {
                s = PlaybackState.LOADING;
            } break;
        }

        // Idle sends nothing to the dispatcher.
        if (s != null) {
            EditorDispatcher dispatcher = controller.sourceHolder;
            if (dispatcher != null) dispatcher.onPlaybackStateChanged(s);
        }
    }

    @Override
    public void onTimelineChanged(Timeline timeline, int reason) {
        // Reason 0 is Player.TIMELINE_CHANGE_REASON_PLAYLIST_CHANGED, so only playlist changes
        // publish the index; source updates are ignored.
        if (reason == 0) {
            ExoPlayer player = controller.player;
            if (player != null) {
                int index = player.getCurrentMediaItemIndex();
                EditorDispatcher dispatcher = controller.sourceHolder;
                if (dispatcher != null) {
                    PlaybackCallback2 callback = ((VideoPlayerThread) dispatcher.getTarget()).displayMode;
                    if (callback != null) {
                        // Only a callback of kind 3 has its target cast to PlayerStateHelper;
                        // every other kind leaves the flow untouched.
                        switch (callback.kind) {
                            case 3: {
                                // publish the player's index to the state flow
                                MutableStateFlow flow = ((PlayerStateHelper) callback.target).indexFlow;
                                Object previous;
                                // This is a compare-and-set retry. If another writer changes the
                                // value between the read and compareAndSet(), the loop reads again, so index
                                // is always the last value written. intValue() throws if the
                                // stored value is not a Number.
                                do {
                                    Object value;
                                    previous = value = flow.getValue();
                                    ((Number) value).intValue();
                                } while (!flow.compareAndSet(previous, index));
                                break;
                            }
                            default:
                                break;
                        }
                    }
                }
            }
        }
    }

    @Override
    public void onPlaybackParametersChanged(PlaybackParameters mediaFormat) {

    }
}
