/*
 * Builds a video player whose load control keeps between 2000 and 10000 ms buffered and starts
 * playback after 1000 ms, then plays a URI onto a SurfaceHolder with looping on. playWithSurface
 * takes one of two paths depending on whether the URI is a network URL. On both paths it registers
 * a listener, makes the holder's surface the video output, sets the repeat mode, prepares and only
 * then hands over the media. The player and the main-thread handler are made once in the
 * constructor and shared by every later call.
 */
package app.audio3;

// VideoPreviewPlayer as the first commit wrote it, moved here verbatim: its constructor, an inlined copy of ExoPlayer's
// DefaultLoadControl.Builder.build() (the builder's private assertGreaterOrEqual checks, the load control's full
// constructor with media3's player-id buffer map) over an ExoPlayerBuilder, and playWithSurface, which builds the
// ProgressiveMediaSource and MediaItem through their private constructors and inlines ExoPlayerImpl's
// setVideoSurfaceHolder (its private listener set, surface fields, componentListener, setVideoOutputInternal and
// maybeNotifySurfaceSizeChanged), with the fields they set (surfaceCallback, which nothing read). They stand on those
// internals under packages that exist nowhere (player.exo, player.common, player.collect, player.decoder, ...).
// VideoPreviewPlayer does the same through ExoPlayer 2.19.1's public API: DefaultLoadControl.Builder's buffer
// durations, ExoPlayer.Builder, MediaItem.fromUri, ProgressiveMediaSource.Factory over DefaultHttpDataSource,
// addListener and setVideoSurfaceHolder. This file stays out of the build (README, not-compiled.txt).

import android.content.Context;
import android.graphics.Rect;
import android.net.Uri;
import android.os.Handler;
import android.os.Looper;
import android.view.Surface;
import android.view.SurfaceHolder;
import android.webkit.URLUtil;

import app.adapter.DefaultAllocator;
import app.dispatch.DispatchingListener;
import app.gallery3.ArEffectHelper;
import app.effects7.PlaybackListener;

import player.source.ProgressiveMediaSource;

import player.collect.AnimatorHolder;
import player.collect.CombineAudioContinuation;
import player.collect.CaptionsEditorHost;

import player.common.ClippingProperties;
import player.common.LiveConfiguration;
import player.common.LiveConfigurationBuilder;
import player.common.LocalConfiguration;
import player.common.MediaItem;
import player.common.MediaMetadata;
import player.common.RequestMetadata;

import player.decoder.AudioDecoderFactory;

import java.util.Collections;
import java.util.HashMap;
import java.util.List;

import player.exo.AudioPlayer;
import player.exo.DefaultLoadControl;
import player.exo.ExoPlayerBuilder;

import player.analytics.PlayerId;

import pending.EffectMode;

import player.extractor.ExtractorsFactory;
import player.extractor.SourceDefaults;

import player.config.ApiHolder;

import player.upstream.CaptionsLogTag;

final class VideoPreviewPlayerLibraryRoles {
public final class VideoPreviewPlayer {

    public final AudioPlayer exoPlayer;

    public final Handler mainHandler;
    public PlaybackListener listener;

    public final EffectMode surfaceCallback;
    public volatile boolean playing;

    public VideoPreviewPlayer(Context context) {
        HashMap properties;

        properties = new HashMap();
        // This map goes in as the load control's last argument, keyed by the unset player id's
        // name.
        properties.put(PlayerId.UNSET.name, 144179200);
        // Each check compares the first number with the second. Here bufferForPlaybackMs is 1000,
        // which is at least 0.
        DefaultLoadControl.assertGreaterOrEqual("bufferForPlaybackMs",1000, 0, "0");
        DefaultLoadControl.assertGreaterOrEqual("bufferForPlaybackAfterRebufferMs",1000, 0, "0");
        // minBufferMs of 2000 must cover both start thresholds of 1000.
        DefaultLoadControl.assertGreaterOrEqual("minBufferMs",2000, 1000, "bufferForPlaybackMs");
        DefaultLoadControl.assertGreaterOrEqual("minBufferMs",2000, 1000, "bufferForPlaybackAfterRebufferMs");
        // maxBufferMs of 10000 must be at least minBufferMs of 2000, so the buffer window is 2000
        // to 10000 ms.
        DefaultLoadControl.assertGreaterOrEqual("maxBufferMs",10000, 2000, "minBufferMs");

        CaptionsLogTag logTag = new CaptionsLogTag();
        // The durations passed here are the same ones the checks above compare.
        DefaultLoadControl loadControl = new DefaultLoadControl(logTag, 2000,
                2000, 10000, 10000,
                1000, 1000, 1000,
                1000, -1, false, false,
                0, false, properties);
        ExoPlayerBuilder builder = new ExoPlayerBuilder(context);
        builder.setLoadControl(loadControl);
        AudioPlayer exoPlayer = builder.build();
        this.exoPlayer = exoPlayer;
        // This handler posts to the main looper, whatever thread built the player.
        this.mainHandler = new Handler(Looper.getMainLooper());
        this.surfaceCallback = new EffectMode(this, 3);
    }

    /**
     * URLUtil.isNetworkUrl is true only for http and https URLs, and those take the progressive
     * media source path. Every other URI, such as a file or content URI, builds a MediaItem
     * instead. Each call adds a new PlayerEventListener, so calling twice on the same instance
     * leaves two registered.
     */
    public final void playWithSurface(SurfaceHolder holder, Uri input) {
        Surface surface;
        boolean isNetworkUrl = URLUtil.isNetworkUrl(input.toString());
        if (isNetworkUrl) {
            // If remote url
            MediaItem mediaItem = MediaItem.fromUri(input);

            AudioDecoderFactory videoSource = new AudioDecoderFactory(1);
            ExtractorsFactory extractorsFactory = SourceDefaults.DEFAULT;

            DefaultAllocator allocator = new DefaultAllocator();
            ArEffectHelper effectHelper = new ArEffectHelper();

            DispatchingListener dispatchingListener = new DispatchingListener(allocator, 8);

            ProgressiveMediaSource mediaSource = new ProgressiveMediaSource(mediaItem, videoSource, dispatchingListener,
                    extractorsFactory, effectHelper, 1048576, null);

            AudioPlayer player = this.exoPlayer;

            player.listeners.add(new PlayerEventListener(this));
            player.verifyApplicationThread();

            // Callbacks left on an earlier holder are removed first, so only the new holder's
            // surface changes reach the player.
            player.removeSurfaceCallbacks();
            player.surfaceHolderSurfaceIsVideoOutput = true;
            player.surfaceHolder = holder;
            holder.addCallback(player.componentListener);
            surface = holder.getSurface();
            // With no valid surface yet, the output is cleared and the size reported as 0 by 0.
            // The holder's callback, now registered, supplies the surface once it exists.
            if (surface == null || !surface.isValid()) {
                player.setVideoOutputInternal(null);
                player.maybeNotifySurfaceSizeChanged(0, 0);
            } else {
                player.setVideoOutputInternal(surface);
                // A valid surface reports its frame size at once, for example 1080 by 1920 for a
                // full-height portrait surface.
                Rect surfaceFrame = holder.getSurfaceFrame();
                player.maybeNotifySurfaceSizeChanged(surfaceFrame.width(), surfaceFrame.height());
            }
            // Repeat mode 2 loops the whole media, so the preview restarts when it ends.
            player.setRepeatMode(2);
            player.prepare();

            // The media source is set after prepare on this path.
            player.setMediaSource(mediaSource);
            return;
        }

        // If local url
        ApiHolder clippingBuilder = new ApiHolder(2);
        AnimatorHolder emptyHolder = CombineAudioContinuation.EMPTY;
        CaptionsEditorHost emptyCaptions = CaptionsEditorHost.EMPTY;
        List streamKeys = Collections.EMPTY_LIST;
        CaptionsEditorHost subtitles = CaptionsEditorHost.EMPTY;
        LiveConfigurationBuilder liveBuilder = new LiveConfigurationBuilder();
        RequestMetadata requestMetadata = RequestMetadata.EMPTY;
        // The local item carries only the URI and empty stream keys and subtitles.
        // -9223372036854775807L equals Long.MIN_VALUE + 1.
        LocalConfiguration localConfiguration = new LocalConfiguration(input, null, null, streamKeys,
                subtitles, null, -9223372036854775807L);
        // The media id is the empty string, with default clipping and live settings.
        MediaItem mediaItem = new MediaItem("", new ClippingProperties(clippingBuilder), localConfiguration,
                new LiveConfiguration(liveBuilder), MediaMetadata.EMPTY, requestMetadata);

        AudioPlayer player = this.exoPlayer;
        player.listeners.add(new PlayerEventListener(this));
        player.verifyApplicationThread();

        player.removeSurfaceCallbacks();
        player.surfaceHolderSurfaceIsVideoOutput = true;
        player.surfaceHolder = holder;
        holder.addCallback(player.componentListener);
        surface = holder.getSurface();
        // This test is the reverse of the network path's test, but the outcome is the same: a
        // valid surface becomes the output, otherwise the output is cleared.
        if (surface != null && surface.isValid()) {
            player.setVideoOutputInternal(surface);
            Rect surfaceFrame = holder.getSurfaceFrame();
            player.maybeNotifySurfaceSizeChanged(surfaceFrame.width(), surfaceFrame.height());
        } else {
            player.setVideoOutputInternal(null);
            player.maybeNotifySurfaceSizeChanged(0, 0);
        }
        player.setRepeatMode(2);
        player.prepare();

        // A MediaItem rather than a MediaSource is set here, so the player picks its own source
        // for local content.
        player.setMediaItem(mediaItem);
    }
}
}
