package app.audio3;

import android.content.Context;
import android.net.Uri;
import android.os.Handler;
import android.os.Looper;
import android.view.SurfaceHolder;
import android.webkit.URLUtil;

import app.effects7.PlaybackListener;

import com.google.android.exoplayer2.DefaultLoadControl;
import com.google.android.exoplayer2.ExoPlayer;
import com.google.android.exoplayer2.MediaItem;
import com.google.android.exoplayer2.source.ProgressiveMediaSource;
import com.google.android.exoplayer2.upstream.DefaultHttpDataSource;


/**
 * Plays a remote or local video into a SurfaceHolder, on a player with small buffers.
 */
public final class VideoPreviewPlayer {

    public final ExoPlayer exoPlayer;

    public final Handler mainHandler;
    public PlaybackListener listener;

    /** Runs on the first rendered frame, after listener's onPlaybackEnded (PreviewFragment hides its still image). */
    public kotlin.jvm.functions.Function0<kotlin.Unit> onFirstFrame;

    public volatile boolean playing;

    /**
     * While set, progressRunnable hands the play position to the listener every 30 ms; TemplatePreviewFragment
     * clears it as it releases the player.
     */
    public volatile boolean isTracking;

    /** Posted on handler: reports the position and posts itself again, until isTracking is cleared. */
    public final Runnable progressRunnable = this::trackProgress;

    /** The single event listener registered on the player, once the first video is set. */
    private PlayerEventListener playerEventListener;

    private void addEventListenerOnce(ExoPlayer player) {
        if (this.playerEventListener == null) {
            this.playerEventListener = new PlayerEventListener(this);
            player.addListener(this.playerEventListener);
        }
    }

    public VideoPreviewPlayer(Context context) {
        // Small buffers: 2 to 10 s ahead, playback starting after 1 s, also after a rebuffer.
        DefaultLoadControl loadControl = new DefaultLoadControl.Builder()
                .setBufferDurationsMs(2000, 10000, 1000, 1000)
                .build();
        this.exoPlayer = new ExoPlayer.Builder(context).setLoadControl(loadControl).build();
        // Anything posted here runs on the main thread.
        this.mainHandler = new Handler(Looper.getMainLooper());
    }

    /** The player, under the name TemplatePreviewFragment reads it by. */
    public final ExoPlayer getMediaPlayer() {
        return this.exoPlayer;
    }

    /** The main-thread handler, under the name TemplatePreviewFragment posts progressRunnable on. */
    public final Handler getHandler() {
        return this.mainHandler;
    }

    private void trackProgress() {
        if (!this.isTracking) {
            return;
        }
        PlaybackListener playbackListener = this.listener;
        if (playbackListener != null) {
            playbackListener.onPositionChanged(this.exoPlayer.getCurrentPosition());
        }
        this.mainHandler.postDelayed(this.progressRunnable, 30L);
    }

    /**
     * Network URLs get a progressive source built here; any other URI becomes a MediaItem set
     * directly.
     */
    public final void playWithSurface(SurfaceHolder holder, Uri input) {
        boolean isNetworkUrl = URLUtil.isNetworkUrl(input.toString());
        if (isNetworkUrl) {
            // If remote url
            MediaItem mediaItem = MediaItem.fromUri(input);
            ProgressiveMediaSource mediaSource = new ProgressiveMediaSource.Factory(new DefaultHttpDataSource.Factory())
                    .createMediaSource(mediaItem);

            ExoPlayer player = this.exoPlayer;

            // The event listener is registered on the first call only; later calls reuse it.
            addEventListenerOnce(player);
            // Until the holder's surface exists, output is cleared; the holder's callback
            // supplies it later.
            player.setVideoSurfaceHolder(holder);
            player.setRepeatMode(2);
            player.prepare();

            // The source is set after prepare; both branches keep this order.
            player.setMediaSource(mediaSource);
            return;
        }

        // If local url
        MediaItem mediaItem = MediaItem.fromUri(input);

        ExoPlayer player = this.exoPlayer;
        addEventListenerOnce(player);
        player.setVideoSurfaceHolder(holder);
        player.setRepeatMode(2);
        player.prepare();

        player.setMediaItem(mediaItem);
    }
}
