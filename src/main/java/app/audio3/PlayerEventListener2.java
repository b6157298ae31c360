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

import app.clip.z0_2;

import h2.h0_2;
import h2.i0_2;
import h2.k0_2;
import h2.l0;
import h2.r0_2;

import h3.k_2;

import java.io.IOException;

import o2.e0_2;
import o2.l_2;

/**
 * Listener for player events. It sends errors, position resets, state changes and index changes to
 * the controller's dispatcher and effect tracks.
 */
public final class PlayerEventListener2 implements k0_2 {

    public final AudioTrackController controller;

    public PlayerEventListener2(AudioTrackController controller) {
        this.controller = controller;
    }

    @Override
    public void E(int i, int i2) {
        Log.d("ExoPlayerImpl", "onSurfaceSizeChanged = " + i + " x " + i2);
    }

    @Override
    public void I(boolean isPlaying) {
        Log.d("ExoPlayerImpl", "onIsPlayingChanged = " + isPlaying);

        // This only ever clears the flag. Becoming playing leaves controller.playing as it is.
        if (!isPlaying && controller.playing) {
            controller.playing = false;
        }
    }

    @Override
    public void e(int i, boolean playWhenReady) { }

    @Override
    public void s(int mode) {
        Log.d("ExoPlayerImpl", "onRepeatModeChanged = " + mode);
    }

    @Override
    public void v(h0_2 error) {
        AudioTrackController controller = this.controller;
        EditorDispatcher dispatcher = controller.sourceHolder;
        if (dispatcher != null) {
            // map the player error to a coded error by its type
            CodedError mapped;
            // An l_2 error is mapped by its field v: 0 to source, 1 to renderer, 2 to unexpected
            // and 3 to remote. Any other v, and any error that is not an l_2, becomes OtherError.
            if (error instanceof l_2) {
                l_2 playbackError = (l_2) error;
                int type = playbackError.v;
                if (type == 0) {
                    String code = playbackError.a();
                    i2.f_2.t(type == 0);
                    Throwable cause = playbackError.getCause();
                    // getClass() throws NullPointerException when there is no cause, so that error
                    // is reported before the cast is tried.
                    cause.getClass();
                    mapped = new SourceError(code, ((IOException) cause).getMessage());
                } else if (type == 1) {
                    String code = playbackError.a();
                    i2.f_2.t(type == 1);
                    Throwable cause = playbackError.getCause();
                    cause.getClass();
                    mapped = new RendererError(code, ((Exception) cause).getMessage());
                } else if (type == 2) {
                    String code = playbackError.a();
                    mapped = new UnexpectedError(code, playbackError.c().getMessage());
                } else if (type == 3) {
                    String code = playbackError.a();
                    mapped = new RemoteError(code, error.getMessage());
                } else {
                    String code = playbackError.a();
                    mapped = new OtherError(code, error.getMessage());
                }
            } else {
                String code = error.a();
                mapped = new OtherError(code, error.getMessage());
            }
            // The error is dropped when the host has no playback callback. The player call below
            // still runs.
            PlaybackCallback2 callback = ((PlayerStateHelper) dispatcher.host).playbackCallback;
            if (callback != null) {
                callback.onPlaybackError(mapped);
            }
        }
        // The player's z() runs after every error, even when no dispatcher is attached.
        e0_2 player = controller.player;
        if (player != null) {
            player.z();
        }
    }

    @Override
    public void z(h0_2 pe) {
    }

    @Override
    public void m(int reason, l0 oldPos, l0 newPos) {
        // Both effect tracks restart only for reason 0 with the new position's b at 0. Other
        // position changes leave them running.
        if (reason == 0 && newPos.b == 0) {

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
    public void g(float volume) {
        Log.d("ExoPlayerImpl", "onVolumeChanged = " + volume);
    }

    @Override
    public void n(k_2 parameters) {
        Log.d("ExoPlayerImpl", "onTrackSelectionParametersChanged");
    }

    @Override
    public void j(int state) {

        // state 4 is the finished state
        if (state == 4) {
            // Both effect tracks stop before the dispatcher hears FINISHED.
            MusicEffectPlayer musicEffectPlayer = controller.musicTrack;
            if (musicEffectPlayer != null) musicEffectPlayer.stop();

            MusicEffectPlayer overlayEffectPlayer = controller.overlayTrack;
            if (overlayEffectPlayer != null) overlayEffectPlayer.stop();
        }

        PlaybackState s;
        // State 1 maps to null, so nothing is published for it. 3 maps to PLAYING and 4 to
        // FINISHED. Any other value, such as 2, maps to LOADING.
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

        if (s != null) {
            EditorDispatcher dispatcher = controller.sourceHolder;
            if (dispatcher != null) dispatcher.onPlayerStateChanged(s);
        }
    }

    @Override
    public void F(r0_2 timeline, int i) {
        // Only reason 0 publishes the player's current index.
        if (i == 0) {
            e0_2 player = controller.player;
            if (player != null) {
                int index = player.g();
                EditorDispatcher dispatcher = controller.sourceHolder;
                if (dispatcher != null) {
                    PlaybackCallback2 callback = ((PlayerStateHelper) dispatcher.host).playbackCallback;
                    if (callback != null) {
                        // Only a callback of kind 3 publishes the index. Other kinds ignore the
                        // change.
                        switch (callback.kind) {
                            case 3: {
                                // publish the player's index to the state flow
                                z0_2 flow = ((MutableStateFlow) callback.target).currentIndex;
                                Object previous;
                                // This is a compare-and-set retry. If another writer changes the
                                // value between the read and h(), the loop reads again, so index
                                // is always the last value written. intValue() throws if the
                                // stored value is not a Number.
                                do {
                                    Object value;
                                    previous = value = flow.getValue();
                                    ((Number) value).intValue();
                                } while (!flow.h(previous, index));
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
    public void C(i0_2 mediaFormat) {

    }
}
