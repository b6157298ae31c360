package video.player;

import android.content.Context;
import android.os.Handler;
import android.util.Log;
import android.util.Size;
import android.view.SurfaceHolder;

import app.effects.gl.EffectsRendererFactory;

import app.db.PoolTimeoutAction;

import app.editor3.PlaybackCallback2;

import app.callback.License;
import app.callback.LicenseController;

import java.util.List;

import effects2.Effects;

import app.video.FrameRanges;

import app.callback2.DelegatingCallback;

import app.effects6.EditorVideoScaleType;

import app.audio3.AudioTrackController;
import app.audio3.PlayerDependencies;

import app.editor.bridge.EditorDispatcher;

/**
 * Front end for a VideoPlayerThread. prepare builds the thread and its audio controller. Every
 * other call posts a message to that thread's handler, so the work runs on that thread in the
 * order it was posted.
 */
public final class VideoPlayer {
    public final Context context;
    public final EffectsRendererFactory factory;
    public VideoPlayerHandler handler;
    public VideoPlayerThread playerThread;
    public final PlayerDependencies sourceProvider;
    public final FrameRanges timeline;

    public VideoPlayer(EffectsRendererFactory factory, FrameRanges timeline, PlayerDependencies sourceProvider, Context context) {
        this.factory = factory;
        this.timeline = timeline;
        this.sourceProvider = sourceProvider;
        this.context = context;
        License license = LicenseController.license;
        // A missing license is treated the same as one without playback support. Here it is only
        // logged, and construction continues.
        if (license != null ? !license.getSupportsPlaybackApi() : true) {
            Log.e("FenriroLicense", "!!! THE TOKEN DOES NOT SUPPORT PLAYBACK API!!!", null);
        }
    }

    public final void setPlaybackSettings(PlaybackCallback2 callback) {
        // Like the other setters, this silently drops the call while handler is null, which is
        // before prepare succeeds or after release.
        this.playbackConfig = callback;
        Handler handler = this.handler;
        if (handler != null ? handler.sendMessage(handler.obtainMessage(10, callback)) : false);
    }

    public final void setSpeed(float speed) {
        Handler handler = this.handler;
        if (handler != null ? handler.sendMessage(handler.obtainMessage(15, Float.valueOf(speed))) : false);
    }

    public final void setScaleMode(EditorVideoScaleType scaleType) {
        Handler handler = this.handler;
        if (handler != null ? handler.sendMessage(handler.obtainMessage(18, scaleType)) : false);
    }

    /** The blur's feather as the trimmer's controls set it (a fraction of the frame, 0 to 1); held, as the player draws no blur. */
    public float feather;

    public final void setFeather(float feather) {
        this.feather = feather;
    }

    public final void setMuted(boolean muted) {
        Handler handler = this.handler;
        if (handler != null ? handler.sendMessage(handler.obtainMessage(33, Boolean.valueOf(muted))) : false);
    }

    public final void setSegments(Effects effects) {
        // When both stacks are empty, message 31 is sent with no payload, not message 30 with an
        // empty Effects.
        if (effects.visualStack.isEmpty() && effects.speedStack.isEmpty()) {
            Handler handler = this.handler;
            if (handler != null ? handler.sendMessage(handler.obtainMessage(31)) : false);
            return;
        }
        Handler handler2 = this.handler;
        if (handler2 != null ? handler2.sendMessage(handler2.obtainMessage(30, effects.copy())) : false);
    }

    public final void setOverlays(List overlays) {
        Handler handler = this.handler;
        if (handler != null) {
            handler.sendMessage(handler.obtainMessage(50, overlays));
        }
    }

    /**
     * Logs and returns false instead of throwing when building the controller or thread fails.
     * After a failed first call handler stays null, so every setter does nothing.
     */
    public final boolean prepare(Size size, boolean shouldLoop) {
        Log.d("FenriroVideoPlayer", "prepare = " + size);
        try {
            EffectsRendererFactory effectsRendererFactory = this.factory;
            FrameRanges frameRanges = this.timeline;
            Context context2 = this.context;
            PlayerDependencies playerDependencies = this.sourceProvider;
            AudioTrackController audioTrackController = new AudioTrackController(playerDependencies.context, (FrameRanges) playerDependencies.cache.invoke(), playerDependencies.settings, shouldLoop);
            VideoPlayerThread videoPlayerThread = new VideoPlayerThread(effectsRendererFactory, frameRanges, context2, audioTrackController, size, shouldLoop);
            // The thread's state dispatcher (EditorDispatcher kind 26) hands player states on through this player.
            videoPlayerThread.videoPlayer = this;
            this.playerThread = videoPlayerThread;
            this.handler = (VideoPlayerHandler) videoPlayerThread.getHandler();
            return true;
        } catch (Throwable th) {
            Log.w("FenriroVideoPlayer", "Error while initializing Video Player", th);
            return false;
        }
    }

    public final void play(boolean seekToZero) {
        Log.d("FenriroVideoPlayer", "play: repeat = " + seekToZero);
        // Play is not posted directly. It goes through the license state fetch, whose callback
        // receives this player and seekToZero.
        LicenseController.fetchLicenseState(new DelegatingCallback(new PoolTimeoutAction(this, seekToZero, 2), 10));
    }

    public final void pause() {
        Log.d("FenriroVideoPlayer", "pause");
        Handler handler = this.handler;
        if (handler != null ? handler.sendMessage(handler.obtainMessage(13)) : false);
    }

    public static void setVideoRangesDefault(VideoPlayer videoPlayer, List ranges) {
        // -1 is sent as seekTotalPositionMs, in arg1 of message 11.
        videoPlayer.setVideoRanges(-1, ranges);
    }

    public final void setVideoRanges(int seekTotalPositionMs, List ranges) {
        Log.d("FenriroVideoPlayer", "setVideoRanges count = " + ranges.size() + ", seekTotalPositionMs = " + seekTotalPositionMs);
        Handler handler = this.handler;
        if (handler != null ? handler.sendMessage(handler.obtainMessage(11, seekTotalPositionMs, 0, ranges)) : false);
    }

    public final void setVideoSize(Size size) {
        Log.d("FenriroVideoPlayer", "setVideoSize = " + size);
        Handler handler = this.handler;
        if (handler != null ? handler.sendMessage(handler.obtainMessage(6, size)) : false);
    }

    public final void seek(int positionMs, boolean autoPlay) {
        Handler handler = this.handler;
        if (handler != null) {
            // Any pending seek is dropped first, so rapid scrubbing leaves only the newest
            // position queued.
            handler.removeMessages(14);
            // autoPlay travels in arg1 as 1000 when true and 0 when false. The position rides in
            // obj.
            handler.sendMessage(handler.obtainMessage(14, autoPlay ? 1000 : 0, 0, Integer.valueOf(positionMs)));
        }
    }

    // The editor bridge's and the thumb bar's name for seek.
    public final void seekTo(int positionMs, boolean autoPlay) {
        seek(positionMs, autoPlay);
    }

    // The editor bridge's name for setOverlays: message 50 hands the list to the music effect
    // player, the player's audio tracks; an empty list clears them.
    public final void setTracks(List tracks) {
        setOverlays(tracks);
    }

    public final void addSurfaceCallback(SurfaceHolder surfaceHolder) {
        VideoPlayerThread videoPlayerThread = this.playerThread;
        // Before prepare or after release there is no thread, so nothing is registered. Call
        // prepare first.
        if (videoPlayerThread != null) {
            surfaceHolder.addCallback(videoPlayerThread.surfaceCallback);
        }
    }

    public final void removeSurfaceCallback(SurfaceHolder surfaceHolder) {
        VideoPlayerThread videoPlayerThread = this.playerThread;
        if (videoPlayerThread != null) {
            surfaceHolder.removeCallback(videoPlayerThread.surfaceCallback);
        }
    }

    public final void release(boolean wait) {
        try {
            Log.d("FenriroVideoPlayer", "RELEASE!");
            Handler handler = this.handler;
            if (handler != null) {
                // Clears every queued message, so message 1 is handled next rather than after
                // pending seeks or settings.
                handler.removeCallbacksAndMessages(null);
                handler.sendMessage(handler.obtainMessage(1));
            }
            // With wait false, the thread is interrupted right after message 1 is posted and may
            // still be running when this returns.
            if (wait) {
                VideoPlayerThread videoPlayerThread = this.playerThread;
                if (videoPlayerThread != null) {
                    videoPlayerThread.join();
                }
            }
            // From here on, every setter is a no-op.
            this.handler = null;
            try {
                VideoPlayerThread videoPlayerThread2 = this.playerThread;
                if (videoPlayerThread2 != null) {
                    videoPlayerThread2.interrupt();
                }
            } catch (Throwable th) {
                Log.w("FenriroVideoPlayer", "Error while interrupting thread", null);
            }
            this.playerThread = null;
        } catch (Throwable th) {
            // join can throw InterruptedException. sneakyThrow rethrows it unchecked because
            // release declares no exceptions.
            throw sneakyThrow(th);
        }
    }

    public final boolean isRunning() {
        VideoPlayerThread videoPlayerThread = this.playerThread;
        // Needs both a live thread and a handler, so this turns false as soon as release runs,
        // even before the thread exits.
        return videoPlayerThread != null && videoPlayerThread != null && videoPlayerThread.isAlive() && this.handler != null;
    }

    // The pooled editor's names (VideoEditorFragment): prepared while prepare's handler stands (it is cleared
    // by release), the surface holder that gets the thread's surface callback, the visual effect stacks
    // (setSegments) and the music tracks (setOverlays).
    public final boolean isPrepared() {
        return this.handler != null;
    }

    public final void setSurfaceHolder(SurfaceHolder surfaceHolder) {
        addSurfaceCallback(surfaceHolder);
    }

    // The display-mode callback that the trimmer hands to setPlaybackSettings, under the pooled editor's name.
    public final void setPlayerCallback(PlaybackCallback2 callback) {
        setPlaybackSettings(callback);
    }

    /**
     * Gets each playback state change (EditorDispatcher.onPlaybackStateChanged, through the thread's
     * dispatcher), and forwards it by its kind to the screen that registered it.
     */
    public EditorDispatcher stateListener;

    public final void setStateListener(EditorDispatcher listener) {
        this.stateListener = listener;
    }

    /**
     * The playback settings (the display-mode callback) last handed to setPlaybackSettings, which restart
     * (VideoPlayerRestart.kt) hands back to the thread when it resets the player.
     */
    public PlaybackCallback2 playbackConfig;

    // The music editor's name for setSpeed: message 15 sets the player's volume (MusicEditorInvoker restores it).
    public final void setVolume(float volume) {
        setSpeed(volume);
    }

    /**
     * Whether the player starts by itself once its ranges are loaded (message 11 hands the playing flag to
     * the player as playWhenReady): off pauses, which clears the flag; on plays.
     */
    public final void setAutoPlay(boolean autoPlay) {
        if (autoPlay) {
            play(false);
        } else {
            pause();
        }
    }

    public final void setVisualEffects(Effects effects) {
        setSegments(effects);
    }

    public final void setMusicEffects(List musicEffects) {
        setOverlays(musicEffects);
    }

    // Rethrows checked exceptions (such as InterruptedException from join) without declaring them
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        throw (T) thrown;
    }
}
