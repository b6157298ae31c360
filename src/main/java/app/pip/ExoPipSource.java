package app.pip;

import android.content.Context;
import android.util.Log;

import app.dispatch.v_2;

import app.audio.encode.AudioSink;
import app.audio.encode.AudioSource;
import app.audio.encode.FrameQueue;
import app.overlay.PiPSource;
import app.player.PictureInPictureDrawData;
import app.player.PictureInPictureSourceParams;
import app.player.TrackPlayer;
import app.wrapper.TaggedHolder;

import app.media.t_2;

import e3.g1_2;
import e3.u_2;

import h2.z_2;

import h3.q_2;

import java.util.Collections;
import java.util.List;

import k2.g0_2;

import m2.l_2;

import app.adapter.n_2;

import o2.e0_2;
import o2.m_2;

import t2.h_2;

/**
 * Plays PiP inputs through a player that renders into a PipSurfaceSource.
 */
public final class ExoPipSource implements TrackPlayer {
    public final Context context;
    public e0_2 player;
    public final FrameQueue frameBuffer = new FrameQueue();
    public boolean prepared = false;
    public PipSurfaceSource pipSurface;
    public AudioSink frame;
    public long startPosition;
    /**
     * The list starts empty; null means the inputs were already handed to the player.
     */
    public List pendingInputs = Collections.EMPTY_LIST;

    @Override
    public final void seekTo(long positionInMs) {
        e0_2 localPlayer = this.player;
        if (localPlayer != null) {
            // The position wraps modulo localPlayer.n(). For example, 12500 with n() = 10000 seeks
            // to 2500.
            localPlayer.D(positionInMs % localPlayer.n());
        }

    }

    @Override
    public final AudioSource getSource() {
        // The frame buffer is exposed only when prepared is true.
        return (AudioSource) (this.prepared ? frameBuffer : null);
    }

    public final void preparePlayer(List inputs) {
        Context localContext = this.context;
        String userAgent = g0_2.F(localContext, "fenriro");
        l_2 dataSourceFactory = new l_2(localContext, userAgent);
        n_2 extractors = new n_2();
        v_2 extractorFactory = new v_2(extractors, 8);
        v7.f_2 policy = new v7.f_2();
        u_2 sources = new u_2(true);

        // One media source is built per input and appended in input order.
        for (PictureInPictureSourceParams source : (List<PictureInPictureSourceParams>) inputs) {
            final z_2 item = z_2.b(source.uri);
            item.b.getClass();
            item.b.getClass();
            item.b.getClass();
            t2.f_2 defaults = h_2.a;

            final g1_2 media = new g1_2(item, dataSourceFactory, extractorFactory,
                    defaults, policy, 1048576, null);

            sources.z(media);
        }

        // this.player is used without a null check, so this needs play() to have created the
        // player.
        this.player.I(sources);

        int size = inputs.size();
        float volume = 1.0F;
        if (size != 0) {
            // Only the first input's volume is used, clamped to [0, 1]; for example 1.4 becomes
            // 1.0. An empty list keeps 1.0.
            volume = Math.max(0.0F, Math.min(1.0F, ((PictureInPictureSourceParams) inputs.get(0)).volume));
        }
        Log.d("ExoPlayerPiPSource", "Prepare player: volume = " + volume + ", inputs = " + inputs);
        Log.d("ExoPlayerPiPSource", "setVolume = " + volume);
        e0_2 localPlayer = this.player;
        if (localPlayer != null) {
            localPlayer.Q(volume);
        }
        this.player.z();
    }

    @Override
    public final void addTrack(AudioSink sink, long startPosition) {
        Log.d("ExoPlayerPiPSource", "play");
        this.frame = sink;
        this.startPosition = startPosition;
        e0_2 localPlayer = this.player;
        if (localPlayer != null) {
            List inputs;
            if ((inputs = pendingInputs) != null) {
                preparePlayer(inputs);
                // Clearing the list makes preparation run at most once.
                pendingInputs = null;
            }

            localPlayer.K(true);
        }
    }

    @Override
    public final void play() {
        Log.d("ExoPlayerPiPSource", "Init");

        // An existing surface is reused. Clearing frameReady means the bundle is rebuilt on the
        // next frame.
        PipSurfaceSource surfaceSource = this.pipSurface;
        if (surfaceSource == null) {
            this.pipSurface = new PipSurfaceSource();
        } else {
            Log.d("ExoPlayerPiPSource", "Reset");

            surfaceSource.frameReady = false;
        }

        // The player is built once, then bound to the surface's Surface and to a listener that
        // tracks its size.
        if (this.player == null) {
            TaggedHolder holder = new TaggedHolder(this);
            final Context localContext = this.context;
            PipRenderersFactory renderers = new PipRenderersFactory(localContext, holder);

            final m_2 builder = new m_2(localContext, renderers);
            t_2 selection = new t_2(8);
            builder.c(new q_2(localContext, selection));

            final e0_2 newPlayer = builder.a();
            this.player = newPlayer;
            PipSurfaceSource source = this.pipSurface;
            Log.d("ExoPlayerPiPSource", "Setup player");
            newPlayer.P(source.surface);
            final PipSurfaceSizeListener sizeListener = new PipSurfaceSizeListener(source);
            newPlayer.n.a(sizeListener);
        }

        List pending = this.pendingInputs;
        if (pending != null) {
            preparePlayer(pending);
            pendingInputs = null;
        }

    }

    /**
     * The surface is released first, then the player. Both are cleared, so a later play() builds
     * new ones.
     */
    @Override
    public final void release() {
        PipSurfaceSource localPipSurfaceSource = this.pipSurface;
        if (localPipSurfaceSource != null) {
            localPipSurfaceSource.release();
        }

        e0_2 localPlayer = this.player;
        if (localPlayer != null) {
            localPlayer.A();
        }

        this.pipSurface = null;
        this.player = null;
    }

    @Override
    public final void stop() {
        Log.d("ExoPlayerPiPSource", "Stop");
        e0_2 localPlayer = this.player;
        if (localPlayer != null) {
            // Pauses through K(false) but keeps the player, so addTrack can resume it.
            localPlayer.K(false);
        }

    }

    @Override
    public final PictureInPictureDrawData update() {
        PipSurfaceSource localPipSurfaceSource = this.pipSurface;
        // This is null until play() has created the surface. It also stays null until a frame and
        // a size have both arrived.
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
