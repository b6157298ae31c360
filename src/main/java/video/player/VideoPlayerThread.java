/*
 * Runs a worker thread that owns an EGL context and an ExoPlayer held by an AudioTrackController,
 * and draws the player's current frame with the active visual effects onto an output surface.
 * onHandlerReady builds the GL objects and then rebuilds the player's external texture, surface
 * and ExoPlayer. onLoopExit frees the GL objects, with the EGL core last. release stops the player
 * and frees its surface before it quits the looper. renderFrame maps the player's range index and
 * offset to a timeline millisecond, steps the crop animation, draws, and swaps buffers.
 * setTimeline filters the effect stacks, may add a watermark image, and hands the result to the
 * drawer and the player.
 */
package video.player;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.RectF;
import android.graphics.SurfaceTexture;
import android.opengl.GLES20;
import android.os.Handler;
import android.util.Log;
import android.util.Size;
import android.view.Surface;

import app.effects.EglCore;



import app.effects3.EffectRegistry;
import com.fenriro.sdk.effects.ve.visual.FxEffectProvider;
import speed.EffectDescriptor;

import app.effects.gl.EffectsRenderer;
import app.effects.gl.EffectsRendererFactory;
import app.effects.gl.GLEffectsDrawer;
import com.fenriro.sdk.ve.media.FrameTransform;

import app.files.ListUtils;

import gl.FrameConsumer;
import gl.GlUtils;
import app.viewport.ScreenViewport;
import app.egl.VideoEncoder;

import app.editor3.BasePlaybackViewModel;
import app.editor3.PlaybackCallback2;
import app.editor3.TimelineBaseViewModel;

import app.callback.License;
import app.callback.LicenseController;

import com.google.android.exoplayer2.trackselection.DefaultTrackSelector;

import app.audio2.Releasable;

import app.frameoutput.SurfaceCallback;

import app.parcel.base.Range2;

import input.RenderConsistency;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.Stack;

import effects2.Effects;
import effects2.SpeedTimedEffect;
import effects2.VisualTimedEffect;


import kotlin.collections.CollectionsKt;

import app.wrapper.TaggedHolder;

import app.bitmap.NoChange;
import app.bitmap.StaticImageEffect;

import app.editor.bridge.EditorDispatcher;

import app.adapter.TaggedAdapter;

import app.editor.ui.PlayerStateHelper;
import app.editor.ui.PlayerViewPortParams;

import app.video.FrameRanges;

import app.editor6.EditorV1ViewModel;
import app.editor6.ViewModelHolder;

import app.delegate.MultiTypeDelegate;

import com.google.android.exoplayer2.C;
import com.google.android.exoplayer2.DefaultLoadControl;
import com.google.android.exoplayer2.DefaultRenderersFactory;
import com.google.android.exoplayer2.ExoPlayer;
import com.google.android.exoplayer2.upstream.DefaultAllocator;

import app.worker.BaseWorkThread;

import app.callback2.DelegatingCallback;

import unnamed.AssetPathUtils;

import app.effects6.EditorVideoScaleType;

import app.editor10.ViewCallbackDispatcher;

import app.audio3.AudioTrackController;
import app.audio3.MusicEffectPlayer;
import app.audio3.PlayerEventListener2;

public final class VideoPlayerThread extends BaseWorkThread implements Releasable {
    /**
     * Renderer created by surfaceFactory at the video size in onHandlerReady and handed to the
     * drawer; released and nulled in onLoopExit.
     */
    public EffectsRenderer inputSurface;
    /**
     * Drawer that renderFrame draws with and setTimeline hands the visual effects to; it is null
     * before onHandlerReady and after onLoopExit, so every use checks it.
     */
    public GLEffectsDrawer exporter;
    public FrameConsumer offscreenBuffer;
    public ViewModelHolder mediaSource;
    public final EditorDispatcher frameListener;
    // The player that prepared this thread, whose state listener frameListener's state changes reach.
    public VideoPlayer videoPlayer;
    /**
     * EGL core that the other GL objects depend on; onLoopExit releases it after them.
     */
    public EglCore glContext;
    /**
     * Gets progress from renderFrame and viewport changes from updateViewport; its kind decides
     * the target's type. release sets it to null, which stops both.
     */
    public PlaybackCallback2 displayMode;
    public final DelegatingCallback exporterListener;
    public final MultiTypeDelegate playerListener;
    /**
     * Output surface; renderFrame draws and presents nothing while this is null.
     */
    public VideoEncoder glSurface;
    /**
     * updateViewport reads this pair as the surface's width and height, not as an offset.
     */
    public int viewportOffsetX;
    public int viewportOffsetY;
    public final Context context;
    public final boolean shouldLoop;
    public final ArrayList<FxEffectProvider> primaryFilters;
    public final EffectsRendererFactory surfaceFactory;
    public final TaggedAdapter textureListener;
    public EditorVideoScaleType scaleMode;
    public Size videoSize;
    /**
     * Holds the filtered visual stack after setTimeline, whatever its name says.
     */
    public final ArrayList<VisualTimedEffect> audioRanges;
    /**
     * Holds the filtered speed stack after setTimeline; the same list is handed to the player as
     * its volumeRules.
     */
    public final ArrayList videoRanges;
    public final ArrayList<EffectDescriptor> secondaryFilters;
    static {
        // Load native library
        try {
            // Runs once when the class is initialized, before any thread is built.
            System.loadLibrary("native-ve-sdk");
        }
        catch (Exception e) {
            Log.e("VideoPlayerThread", "Cannot load native library", null);
        }
    }
    public final AudioTrackController player;
    /**
     * Its value is the FrameTransform and its count goes to the drawer; renderFrame does nothing
     * while it is null.
     */
    public TaggedHolder frameHolder;
    /**
     * Built from the initial size and mutated in place by updateViewport, so currentState, which
     * holds the same object, always sees the latest bounds.
     */
    public final ScreenViewport viewport;
    public final FrameRanges timeline;
    public final SurfaceCallback surfaceCallback;

    /**
     * Builds only plain objects and listener wrappers; no GL resource exists until onHandlerReady,
     * so renderFrame and setTimeline find exporter still null before that.
     */
    public VideoPlayerThread(EffectsRendererFactory effectsRendererFactory, FrameRanges frameRanges, Context context, AudioTrackController audioTrackController, Size size, boolean shouldLoop) {
        super("VideoPlayerThread");
        this.surfaceFactory = effectsRendererFactory;
        this.timeline = frameRanges;
        this.context = context;
        this.player = audioTrackController;
        this.videoSize = size;
        this.shouldLoop = shouldLoop;
        this.viewport = new ScreenViewport(size);
        this.currentState = this.viewport;
        this.scaleMode = EditorVideoScaleType.FIT_SCREEN_HEIGHT;
        this.videoRanges = new ArrayList<>();
        this.audioRanges = new ArrayList<>();
        this.primaryFilters = EffectRegistry.createVisualProviders(context);
        this.secondaryFilters = EffectRegistry.createSpeedProviders(context);
        // Each wrapper holds this thread with a kind tag; frameListener later becomes the player's
        // sourceHolder.
        this.frameListener = new EditorDispatcher(this, 26);
        this.playerListener = new MultiTypeDelegate(this);
        this.exporterListener = new DelegatingCallback(this, 11);
        this.textureListener = new TaggedAdapter(this, 27);
        this.surfaceCallback = new SurfaceCallback(this, 4);
    }

    @Override
    public final void onHandlerReady() {
        Log.d("VideoPlayerThread", "preRunInit, optimal video size = " + this.videoSize);
        // The GL state calls below need a current context, so the EGL core and offscreen buffer
        // are set up first.
        this.glContext = new EglCore(null, 2);
        this.offscreenBuffer = new FrameConsumer(this.glContext, 32, 32);
        this.offscreenBuffer.init();
        // Turns off GL_CULL_FACE, GL_DEPTH_TEST and GL_BLEND, leaving plain 2D drawing; the clear
        // color is transparent black.
        GLES20.glDisable(2884);
        GLES20.glDisable(2929);
        GLES20.glDisable(3042);
        GLES20.glClearColor(0.0f, 0.0f, 0.0f, 0.0f);
        GlUtils.checkError();
        GlUtils.trace("prepareGl");
        int width = this.videoSize.getWidth();
        int height = this.videoSize.getHeight();
        RenderConsistency renderConsistency = RenderConsistency.SYNCHRONOUS;
        // Renderer and drawer are both sized to videoSize as it stands now.
        this.inputSurface = this.surfaceFactory.createRenderer(width, height);
        GLEffectsDrawer drawer = new GLEffectsDrawer(this.timeline, null, this.videoSize.getWidth(), this.videoSize.getHeight(), this.inputSurface, true);
        drawer.deviceParams = this.exporterListener;
        EffectsRenderer renderer = drawer.renderer;
        // The drawer may hold no renderer, so the texture listener is attached only when one
        // exists.
        if (renderer != null) {
            renderer.listener = this.textureListener;
        }
        this.exporter = drawer;

        // Set up the audio/video player: output surface, load control and listeners
        AudioTrackController player = this.player;
        Log.d("ExoPlayerImpl", "init");
        player.presenter = this.playerListener;
        // Frees any earlier ExoPlayer, surface texture, surface and texture first, so running this
        // setup again on the same controller leaves no old ones alive.
        ExoPlayer oldPlayer = player.player;
        if (oldPlayer != null) {
            oldPlayer.release();
        }
        SurfaceTexture oldSurfaceTexture = player.surfaceTexture;
        if (oldSurfaceTexture != null) {
            oldSurfaceTexture.release();
        }
        Surface oldSurface = player.surface;
        if (oldSurface != null) {
            oldSurface.release();
        }
        GlUtils.deleteTexture(player.textureId);
        // SurfaceTexture needs an external texture; the decoder writes frames into the Surface
        // wrapped around it, and the drawer samples them from there.
        player.textureId = GlUtils.createExternalTexture();
        SurfaceTexture texture = new SurfaceTexture(player.textureId);
        texture.setDefaultBufferSize(player.previewSize.getWidth(), player.previewSize.getHeight());
        player.surfaceTexture = texture;
        player.surface = new Surface(player.surfaceTexture);
        Context playerContext = player.context;
        DefaultTrackSelector trackSelector = new DefaultTrackSelector(playerContext);
        DefaultRenderersFactory renderersFactory = new DefaultRenderersFactory(playerContext);
        // stretchAudio picks the large buffers. With it set the values are 10000 min, 20000 max,
        // 9000 to start and 9000 after a rebuffer; without it 4000, 10000, 3000 and 3000.
        boolean largeBuffers = player.stretchAudio;
        int defaultMaxBufferMs = 10000;
        int minBufferMs;
        if (largeBuffers) {
            minBufferMs = 10000;
        } else {
            minBufferMs = 4000;
        }
        int maxBufferMs = largeBuffers ? 20000 : defaultMaxBufferMs;
        int bufferForPlaybackMs;
        if (largeBuffers) {
            bufferForPlaybackMs = 9000;
        } else {
            bufferForPlaybackMs = 3000;
        }
        int bufferForPlaybackAfterRebufferMs;
        if (largeBuffers) {
            bufferForPlaybackAfterRebufferMs = 9000;
        } else {
            bufferForPlaybackAfterRebufferMs = 3000;
        }
        // In each pair below the first value is at or above the second (the builder checks it).
        // For example, non-looping gives 3000 ≤ 4000 ≤ 10000 for start, min and max. Change these
        // numbers together. The back buffer is 3000 ms in both modes.
        DefaultAllocator allocator = new DefaultAllocator(true, C.DEFAULT_BUFFER_SEGMENT_SIZE);
        // Prioritizing time over size lets the buffer durations decide, and -1 leaves the byte
        // target unset.
        DefaultLoadControl loadControl = new DefaultLoadControl.Builder()
                .setAllocator(allocator)
                .setBufferDurationsMs(minBufferMs, maxBufferMs, bufferForPlaybackMs, bufferForPlaybackAfterRebufferMs)
                .setTargetBufferBytes(-1)
                .setPrioritizeTimeOverSizeThresholds(true)
                .setBackBuffer(3000, false)
                .build();
        ExoPlayer.Builder builder = new ExoPlayer.Builder(playerContext, renderersFactory);
        builder.setTrackSelector(trackSelector);
        builder.setLoadControl(loadControl);
        ExoPlayer exoPlayer = builder.build();
        // Repeat mode 2 is REPEAT_MODE_ALL, so the media list plays round in a loop.
        exoPlayer.prepare();
        exoPlayer.setRepeatMode(2);
        exoPlayer.setVideoSurface(player.surface);
        exoPlayer.setVolume(player.playerVolume);
        PlayerEventListener2 eventListener = player.frameListener;
        exoPlayer.addListener(eventListener);
        // Takes the controller's playing flag, so a rebuild keeps whether playback was running.
        exoPlayer.setPlayWhenReady(player.playing);
        exoPlayer.seekTo(0L);
        player.player = exoPlayer;
        // State changes from the player reach frameListener, the kind-26 dispatcher that
        // VideoPlayer hooks onto.
        player.sourceHolder = this.frameListener;
        player.setPreviewSize(this.videoSize);
    }

    @Override
    public final void onLoopExit() {
        Log.d("VideoPlayerThread", "postRunClear");
        GlUtils.trace("releaseGl start");
        // The output surface goes first and the EGL core last, since the other objects free their
        // GL resources through that context. Each field is nulled so later null checks skip it.
        VideoEncoder encoder = this.glSurface;
        if (encoder != null) {
            encoder.release();
        }

        this.glSurface = null;
        FrameConsumer buffer = this.offscreenBuffer;
        if (buffer != null) {
            buffer.close();
        }

        this.offscreenBuffer = null;
        EffectsRenderer renderer = this.inputSurface;
        if (renderer != null) {
            renderer.release();
        }

        this.inputSurface = null;
        GLEffectsDrawer drawer = this.exporter;
        if (drawer != null) {
            drawer.release();
        }

        this.exporter = null;
        EglCore core = this.glContext;
        if (core != null) {
            core.makeNothingCurrent();
            core.release();
        }

        this.glContext = null;
        // With the handler null, later senders find no handler to post to.
        this.handler = null;
    }

    /**
     * Bit 0 of mask forces drawOffset to 0, and bit 0x10 turns progress reporting off. For example
     * setTimeline passes 16, so progress is not reported and drawOffset stays as passed.
     */
    public static void renderCurrentFrameDefault(VideoPlayerThread thread, int drawOffset, boolean redraw, boolean present, ScreenViewport viewport, int mask) {
        thread.renderFrame((mask & 1) != 0 ? 0 : drawOffset, redraw, present, viewport, (mask & 0x10) == 0);
    }

    // PipFrameListener's names: requestUpdate is renderFrame, and currentState the viewport it renders into.
    public final ScreenViewport currentState;

    public final void requestUpdate(int drawOffset, boolean redraw, boolean present, ScreenViewport viewport, boolean notifyProgress) {
        renderFrame(drawOffset, redraw, present, viewport, notifyProgress);
    }

    /**
     * Needs both glSurface and frameHolder, and does nothing without them. The position is a range
     * index plus an offset; prefixSum of the index plus the offset gives the timeline millisecond.
     * If prefixSum(2) returns 5000 and the offset is 1200, positionMs is 6200 and timeSec is 6.2.
     */
    public final void renderFrame(int drawOffset, boolean redraw, boolean present, ScreenViewport viewport, boolean notifyProgress) {
        VideoEncoder encoder = this.glSurface;
        if (encoder != null) {
            TaggedHolder holder = this.frameHolder;
            if (holder != null) {
                boolean loop = this.shouldLoop;
                AudioTrackController player = this.player;
                Range2 position = player.getPosition(loop);
                FrameRanges timeline = this.timeline;
                if (position != null) {
                    int index = position.index;
                    int offset = position.offset;
                    int positionMs = timeline.prefixSum(index) + offset;
                    // Both music players are moved to the video's position, so audio follows each
                    // drawn frame.
                    MusicEffectPlayer musicTrack = player.musicTrack;
                    if (musicTrack != null) {
                        musicTrack.updatePosition(positionMs);
                    }

                    MusicEffectPlayer overlayTrack = player.overlayTrack;
                    if (overlayTrack != null) {
                        overlayTrack.updatePosition(positionMs);
                    }

                    ExoPlayer exoPlayer = player.player;
                    if (exoPlayer != null) {
                        exoPlayer.getCurrentMediaItemIndex();
                    }

                    // Progress goes out only when asked, so redraws made by setTimeline don't
                    // report it.
                    if (notifyProgress) {
                        PlaybackCallback2 callback = this.displayMode;
                        if (callback != null) {
                            callback.onProgress(positionMs);
                        }
                    }
                } else {
                    position = null;
                }

                if (position != null) {
                    int offset = position.offset;
                    // Effects are timed in seconds, while the music players and callback use
                    // milliseconds.
                    float timeSec = (float) ((timeline.prefixSum(position.index) + offset) / 1000.0);
                    // Wall-clock milliseconds, so transform.startTimeUs must be on the
                    // System.currentTimeMillis scale.
                    long now = System.currentTimeMillis();

                    // Animate the crop rectangle towards its target
                    FrameTransform transform = (FrameTransform) holder.value;
                    RectF targetCrop = transform.cachedCrop;
                    if (targetCrop != null) {
                        RectF startCrop = transform.lastCrop;
                        if (startCrop != null) {
                            // endTimeUs is used as the animation's duration. With elapsed 150 and
                            // duration 300 the progress is 0.5; once elapsed reaches the duration
                            // the crop snaps to its target and both rectangles are cleared, which
                            // ends the animation.
                            long elapsed = now - transform.startTimeUs;
                            long duration = transform.endTimeUs;
                            RectF currentCrop = transform.viewport;
                            if (elapsed >= duration) {
                                currentCrop.set(targetCrop);
                                transform.cachedCrop = null;
                                transform.lastCrop = null;
                                // The matrices are rebuilt after each crop change, so the draw
                                // below uses the new crop.
                                transform.updateMatrices();
                            } else {
                                float progress = (float) elapsed / duration;
                                float left = startCrop.left;
                                currentCrop.left = AssetPathUtils.lerp(targetCrop.left, left, progress, left);
                                float top = startCrop.top;
                                currentCrop.top = AssetPathUtils.lerp(targetCrop.top, top, progress, top);
                                float right = startCrop.right;
                                currentCrop.right = AssetPathUtils.lerp(targetCrop.right, right, progress, right);
                                float bottom = startCrop.bottom;
                                currentCrop.bottom = AssetPathUtils.lerp(targetCrop.bottom, bottom, progress, bottom);
                                transform.updateMatrices();
                            }
                        }
                    }

                    GLEffectsDrawer drawer = this.exporter;
                    if (drawer != null) {
                        // The viewport drawn into is the argument passed in, not always
                        // this.viewport.
                        drawer.drawWithMask(timeSec, holder.count, position, viewport, (FrameTransform) holder.value, drawOffset, redraw);
                    }

                    // The presentation time is in nanoseconds and is set before swapBuffers, which
                    // hands the frame on.
                    if (present) {
                        encoder.setPresentationTime(System.nanoTime());
                        encoder.swapBuffers();
                    }
                }
            }
        }
    }

    /**
     * Builds new stacks instead of editing the caller's Effects, keeping only the items that the
     * kind-4 ViewCallbackDispatcher returns true for.
     */
    public final void setTimeline(Effects effects) {
        ViewCallbackDispatcher filter = new ViewCallbackDispatcher(this, 4);
        Stack visualStack = new Stack<>();
        Iterator iterator = effects.visualStack.iterator();
        while (iterator.hasNext()) {
            Object item = iterator.next();
            VisualTimedEffect visualEffect = (VisualTimedEffect) item;
            if ((Boolean) filter.invoke(visualEffect)) {
                visualStack.add(item);
            }
        }
        Stack speedStack = new Stack<>();
        Iterator speedIterator = effects.speedStack.iterator();
        while (speedIterator.hasNext()) {
            Object item = speedIterator.next();
            SpeedTimedEffect speedEffect = (SpeedTimedEffect) item;
            if ((Boolean) filter.invoke(speedEffect)) {
                speedStack.add(item);
            }
        }
        Effects filtered = new Effects(visualStack, speedStack);
        License license = LicenseController.license;
        // A missing license counts the same as one without playback API support.
        if (license != null ? !license.getSupportsPlaybackApi() : true) {
            // Without playback API support a watermark image is added on top
            Context ctx = this.context;
            // The watermark is added to visualCopy, which the new filtered holds, so it is the
            // last visual effect and sits on top.
            Stack visualCopy = new Stack<>();
            visualCopy.addAll(filtered.visualStack);
            Stack speedCopy = new Stack<>();
            speedCopy.addAll(filtered.speedStack);
            filtered = new Effects(visualCopy, speedCopy);
            Bitmap bitmap = BitmapFactory.decodeResource(ctx.getResources(), com.circliva.circliva.R.drawable.df_fsfw);
            // decodeResource returns null when the image can't be decoded, and then no watermark
            // is added.
            StaticImageEffect watermark = bitmap != null ? new StaticImageEffect(bitmap, NoChange.INSTANCE) : null;
            if (watermark != null) {
                visualCopy.add(new VisualTimedEffect(watermark, null, 0, null, 0, 0, null, null, false, null, 2046));
            }
        }

        Stack speedEffects = filtered.speedStack;
        ArrayList videoRanges = this.videoRanges;
        // After the copies, videoRanges holds the speed stack and audioRanges the visual stack.
        ListUtils.replaceAll(videoRanges, speedEffects);
        ArrayList audioRanges = this.audioRanges;
        Stack visualEffects = filtered.visualStack;
        ListUtils.replaceAll(audioRanges, visualEffects);
        GLEffectsDrawer drawer = this.exporter;
        if (drawer != null) {
            drawer.setEffects(visualEffects);
        }

        AudioTrackController player = this.player;
        // The player's volume rules come from the speed effects, and updateAutoVolume applies them
        // at once.
        player.volumeRules = videoRanges;
        player.updateAutoVolume();
        // Redraws and presents the current frame so the new effects show while paused; mask 16
        // keeps progress quiet.
        renderCurrentFrameDefault(this, 0, false, true, this.viewport, 16);
    }

    @Override
    public final Handler createHandler() {
        return new VideoPlayerHandler(this);
    }

    /**
     * 0.5625 is 9/16. CENTER_INSIDE, or any video wider than 9:16, is fit whole and centered. For
     * a 1920x1080 video on a 1080x1920 surface the scale is min(0.5625, 1.778) = 0.5625, giving
     * width 1080, height 608, x 0 and y 656.
     */
    public final void updateViewport() {
        double aspectRatio = (double) this.videoSize.getWidth() / this.videoSize.getHeight();
        EditorVideoScaleType scaleType = this.scaleMode;
        EditorVideoScaleType centerInside = EditorVideoScaleType.CENTER_INSIDE;
        ScreenViewport viewport = this.viewport;
        if (scaleType != centerInside && !(aspectRatio > 0.5625)) {
            ScreenViewport.computeViewport(viewport, this.viewportOffsetX, this.viewportOffsetY, this.videoSize.getWidth(), this.videoSize.getHeight());
        } else {
            // Fit the whole video into the surface, centered
            int surfaceWidth = this.viewportOffsetX;
            int surfaceHeight = this.viewportOffsetY;
            int mediaWidth = this.videoSize.getWidth();
            int mediaHeight = this.videoSize.getHeight();
            float surfaceWidthF = surfaceWidth;
            float mediaWidthF = mediaWidth;
            float surfaceHeightF = surfaceHeight;
            float mediaHeightF = mediaHeight;
            float scale = Math.min(surfaceWidthF / mediaWidthF, surfaceHeightF / mediaHeightF);
            float halfScale = scale / 2.0F;
            int x = Math.round(surfaceWidthF / 2.0F - halfScale * mediaWidthF);
            int y = Math.round(surfaceHeightF / 2.0F - halfScale * mediaHeightF);
            int width = Math.round(mediaWidthF * scale);
            int height = Math.round(scale * mediaHeightF);
            viewport.x = x;
            viewport.y = y;
            viewport.width = width;
            viewport.height = height;
        }

        // Kinds 0 and 3 also send the current position, 1 and 4 send only the viewport, and any
        // other kind is not told.
        PlaybackCallback2 listener = this.displayMode;
        if (listener != null) {
            switch (listener.kind) {
                case 0:
                    {
                        BasePlaybackViewModel model = (BasePlaybackViewModel) listener.target;
                        Integer value;
                        // A null progress value is sent as 0.
                        model.viewportParams.postValue(new PlayerViewPortParams(viewport, (value = (Integer) model.progressFlow.getValue()) != null ? value.intValue() : 0L));
                        break;
                    }
                case 1:
                    {
                        ((TimelineBaseViewModel) listener.target).viewportState.postValue(viewport);
                        break;
                    }
                case 3:
                    {
                        PlayerStateHelper helper = (PlayerStateHelper) listener.target;
                        // The position is cast to Number without a null check.
                        helper.viewportParams.postValue(new PlayerViewPortParams(viewport, ((Number) helper.positionFlow.getValue()).longValue()));
                        break;
                    }
                case 4:
                    {
                        ((EditorV1ViewModel) listener.target).viewportState.postValue(viewport);
                        break;
                    }
            }
        }
    }

    @Override
    public final void release() {
        Log.d("VideoPlayerThread", "Release");
        this.mediaSource = null;
        this.displayMode = null;
        // The looper quits only after the player and its surfaces are freed.
        Runnable shutdown = this::quitLooper;

        // Release the player and its output surface
        AudioTrackController player = this.player;
        Log.d("ExoPlayerImpl", "RELEASE");
        // The playing flag is cleared first, so a later onHandlerReady on this controller starts
        // paused.
        player.playing = false;
        ExoPlayer exoPlayer = player.player;
        if (exoPlayer != null) {
            exoPlayer.release();
        }
        // Empties the music items, so no music player is left after the ExoPlayer is gone.
        player.setMusicItems(CollectionsKt.emptyList());
        player.player = null;
        GlUtils.deleteTexture(player.textureId);
        SurfaceTexture surfaceTexture = player.surfaceTexture;
        if (surfaceTexture != null) {
            surfaceTexture.release();
        }
        player.surfaceTexture = null;
        Surface surface = player.surface;
        if (surface != null) {
            surface.release();
        }
        player.surface = null;
        shutdown.run();
    }
}
