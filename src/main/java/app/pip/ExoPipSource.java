/*
 * Picture-in-picture track player that decodes media with ExoPlayer into a PipSurfaceSource's
 * SurfaceTexture. play builds the surface source and the player once, then prepares any pending
 * inputs and clears them. addTrack stores the sink and start position, prepares inputs not yet
 * prepared, and starts playback. Because addTrack does nothing to a null player, play must come
 * first for playback to begin. update exposes the surface source's latest draw data, and release
 * frees the surface and the player and nulls both, so a later play rebuilds them.
 */
package app.pip;

import android.content.Context;
import android.util.Log;

import app.audio.encode.AudioSink;
import app.audio.encode.AudioSource;
import app.audio.encode.FrameQueue;
import app.overlay.PiPSource;
import app.player.PictureInPictureDrawData;
import app.player.PictureInPictureSourceParams;
import app.player.TrackPlayer;
import app.wrapper.TaggedHolder;

import com.google.android.exoplayer2.ExoPlayer;
import com.google.android.exoplayer2.MediaItem;
import com.google.android.exoplayer2.drm.DrmSessionManager;
import com.google.android.exoplayer2.extractor.DefaultExtractorsFactory;
import com.google.android.exoplayer2.source.ConcatenatingMediaSource;
import com.google.android.exoplayer2.source.ProgressiveMediaSource;
import com.google.android.exoplayer2.trackselection.AdaptiveTrackSelection;
import com.google.android.exoplayer2.trackselection.DefaultTrackSelector;
import com.google.android.exoplayer2.upstream.DefaultDataSourceFactory;
import com.google.android.exoplayer2.upstream.DefaultLoadErrorHandlingPolicy;
import com.google.android.exoplayer2.util.Util;

import java.util.Collections;
import java.util.List;

public final class ExoPipSource implements TrackPlayer {
    public final Context context;
    public ExoPlayer player;
    /**
     * Handed out by getSource, and only while prepared is true.
     */
    public final FrameQueue frameBuffer = new FrameQueue();
    public boolean prepared = false;
    public PipSurfaceSource pipSurface;
    public AudioSink frame;
    public long startPosition;
    /**
     * Inputs not yet given to preparePlayer; null means they were already prepared. The list
     * starts empty, not null, so the first play prepares the player with no sources and volume
     * 1.0, then sets this to null.
     */
    public List pendingInputs = Collections.EMPTY_LIST;

    @Override
    public final void seekTo(long positionInMs) {
        ExoPlayer localPlayer = this.player;
        if (localPlayer != null) {
            // The position wraps modulo localPlayer.getDuration(). For example, 12500 with getDuration() = 10000 seeks
            // to 2500.
            localPlayer.seekTo(positionInMs % localPlayer.getDuration());
        }

    }

    @Override
    public final AudioSource getSource() {
        // Returns null while prepared is false.
        return (AudioSource) (this.prepared ? frameBuffer : null);
    }

    /**
     * Builds one progressive source per input, in list order, joined into one concatenation. It
     * sets that on the player, sets the volume from the first input and prepares. It needs player
     * to be non-null, since setMediaSource is called without a check.
     */
    public final void preparePlayer(List inputs) {
        Context localContext = this.context;
        String userAgent = Util.getUserAgent(localContext, "fenriro");
        DefaultDataSourceFactory dataSourceFactory = new DefaultDataSourceFactory(localContext, userAgent);
        DefaultExtractorsFactory extractors = new DefaultExtractorsFactory();
        ProgressiveMediaSource.Factory extractorFactory = new ProgressiveMediaSource.Factory(dataSourceFactory, extractors);
        DefaultLoadErrorHandlingPolicy policy = new DefaultLoadErrorHandlingPolicy();
        // The true argument makes the concatenation atomic, so ExoPlayer treats all the sources as
        // one item for repeating and shuffling.
        ConcatenatingMediaSource sources = new ConcatenatingMediaSource(true);

        for (PictureInPictureSourceParams source : (List<PictureInPictureSourceParams>) inputs) {
            final MediaItem item = MediaItem.fromUri(source.uri);
            // Throws NullPointerException if the MediaItem built from the URI has no local
            // configuration.
            item.localConfiguration.getClass();
            item.localConfiguration.getClass();
            item.localConfiguration.getClass();
            DrmSessionManager defaults = DrmSessionManager.DRM_UNSUPPORTED;

            // The shared factory is reconfigured the same way for each input. Playback runs
            // without DRM, and the source rechecks whether to keep loading after each 1048576
            // bytes, that is 1 MiB.
            final ProgressiveMediaSource media = extractorFactory.setDrmSessionManagerProvider(unused -> defaults)
                    .setLoadErrorHandlingPolicy(policy).setContinueLoadingCheckIntervalBytes(1048576).createMediaSource(item);

            sources.addMediaSource(media);
        }

        this.player.setMediaSource(sources);

        int size = inputs.size();
        float volume = 1.0F;
        if (size != 0) {
            // Only the first input's volume counts, clamped to [0, 1]. For example, 1.4 becomes
            // 1.0 and -0.2 becomes 0.0, while an empty list keeps 1.0.
            volume = Math.max(0.0F, Math.min(1.0F, ((PictureInPictureSourceParams) inputs.get(0)).getPlaybackVolume()));
        }
        Log.d("ExoPlayerPiPSource", "Prepare player: volume = " + volume + ", inputs = " + inputs);
        Log.d("ExoPlayerPiPSource", "setVolume = " + volume);
        ExoPlayer localPlayer = this.player;
        if (localPlayer != null) {
            localPlayer.setVolume(volume);
        }
        this.player.prepare();
    }

    @Override
    public final void addTrack(AudioSink sink, long startPosition) {
        Log.d("ExoPlayerPiPSource", "play");
        this.frame = sink;
        this.startPosition = startPosition;
        ExoPlayer localPlayer = this.player;
        if (localPlayer != null) {
            List inputs;
            // Non-null here means play ran before any inputs were set up, or inputs were assigned
            // since. They are prepared once and then cleared.
            if ((inputs = pendingInputs) != null) {
                preparePlayer(inputs);
                pendingInputs = null;
            }

            localPlayer.setPlayWhenReady(true);
        }
    }

    @Override
    public final void play() {
        Log.d("ExoPlayerPiPSource", "Init");

        // A surface source that already exists is reused, but clearing frameReady keeps
        // renderBundle unchanged until the next frame arrives. Until then update still returns the
        // previous bundle.
        PipSurfaceSource surfaceSource = this.pipSurface;
        if (surfaceSource == null) {
            this.pipSurface = new PipSurfaceSource();
        } else {
            Log.d("ExoPlayerPiPSource", "Reset");

            surfaceSource.frameReady = false;
        }

        // The player is built once. Its renderers get a TaggedHolder wrapping this source, and
        // later calls reuse the player.
        if (this.player == null) {
            TaggedHolder holder = new TaggedHolder(this);
            final Context localContext = this.context;
            PipRenderersFactory renderers = new PipRenderersFactory(localContext, holder);

            final ExoPlayer.Builder builder = new ExoPlayer.Builder(localContext, renderers);
            AdaptiveTrackSelection.Factory selection = new AdaptiveTrackSelection.Factory();
            builder.setTrackSelector(new DefaultTrackSelector(localContext, selection));

            final ExoPlayer newPlayer = builder.build();
            this.player = newPlayer;
            PipSurfaceSource source = this.pipSurface;
            Log.d("ExoPlayerPiPSource", "Setup player");
            // Video decodes into the Surface over the source's SurfaceTexture. The size listener
            // then keeps the buffer size and draw data in step with the video.
            newPlayer.setVideoSurface(source.surface);
            final PipSurfaceSizeListener sizeListener = new PipSurfaceSizeListener(source);
            newPlayer.addListener(sizeListener);
        }

        List pending = this.pendingInputs;
        if (pending != null) {
            preparePlayer(pending);
            pendingInputs = null;
        }

    }

    @Override
    public final void release() {
        // Both objects are released and nulled, so a later play creates a fresh surface source and
        // player.
        PipSurfaceSource localPipSurfaceSource = this.pipSurface;
        if (localPipSurfaceSource != null) {
            localPipSurfaceSource.release();
        }

        ExoPlayer localPlayer = this.player;
        if (localPlayer != null) {
            localPlayer.release();
        }

        this.pipSurface = null;
        this.player = null;
    }

    @Override
    public final void stop() {
        Log.d("ExoPlayerPiPSource", "Stop");
        ExoPlayer localPlayer = this.player;
        if (localPlayer != null) {
            // Pauses through setPlayWhenReady(false) but keeps the player, so addTrack can resume it.
            localPlayer.setPlayWhenReady(false);
        }

    }

    @Override
    public final PictureInPictureDrawData update() {
        PipSurfaceSource localPipSurfaceSource = this.pipSurface;
        // Null until a surface source exists and has built draw data from a first frame and a
        // known size.
        return localPipSurfaceSource != null ? localPipSurfaceSource.renderBundle : null;
    }

    @Override
    public final PiPSource getType() {
        return PiPSource.EXTRA;
    }

    public ExoPipSource(Context context) {
        this.context = context;
    }
}
