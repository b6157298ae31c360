/*
 * Drives an EffectPlayer from a dedicated render thread one frame at a time. A FrameTicker posts
 * RenderTask kind 0, which calls renderFrame to pop a frame from the attached PhotoProcessor, draw
 * it through the player into the GlRenderPass surface, and hand that target to each
 * FramePresenter. Player and GL work goes through runOnRenderThread, which runs inline when
 * already on that thread, while runAndWait blocks the caller until the task is done. renderFrame
 * and setFrameProcessor are synchronized on the host, so the frame source cannot change mid-frame;
 * close() tears everything down on the render thread.
 */
package app.player2;

import android.opengl.GLES20;
import android.os.Handler;
import android.util.Log;
import android.util.Size;

import binding.FrameBinding;

import com.fenriro.sdk.effect_player.Effect;
import com.fenriro.sdk.effect_player.EffectPlayer;
import com.fenriro.sdk.effect_player.EffectPlayerConfiguration;
import com.fenriro.sdk.effect_player.EffectPlayerPlaybackState;
import com.fenriro.sdk.effect_player.FrameProcessor;
import com.fenriro.sdk.types.FrameData;
import com.fenriro.sdk.types.FullImageFormat;
import com.fenriro.sdk.types.RenderBackendType;
import com.fenriro.sdk.types.Rotation;

import app.frameoutput.FramePresenter;
import gl.FrameConsumer;
import vallavio.GlRenderPass;
import app.firebase.ModelHandler;
import jalverix.BitmapSink;
import jalverix.PhotoProcessor;
import app.render.thread.RenderThread;
import app.render.thread.RenderThreadHandler;
import tasks.PlayerCallable;
import app.photo.ui.HostFragment;
import app.util3.AppUtils;
import player.core.DispatchTask;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.Objects;
import java.util.concurrent.ExecutionException;
import java.util.concurrent.FutureTask;

public final class EffectPlayerHost extends CloseableResource {

    /**
     * Initial player configuration size, 720×1280; updateEffectSize later resizes the effect to
     * each frame's upright size.
     */
    public static final Size DEFAULT_SIZE = new Size(/*0x2d0*/ 720, /*0x500*/ 1280);

    public final FrameTicker frameTicker;
    public final RenderThread renderThread;
    public final FrameBinding frameBinding;
    public final ArrayList<FramePresenter> frameListeners = new ArrayList<>();

    /**
     * 1 by default; 2 is the only mode in which renderManually draws.
     */
    public int renderMode = 1;

    public BitmapSink frameSource;
    public EffectPlayer effectPlayer;
    public GlRenderPass renderTarget;
    public Effect effect;

    public EffectPlayerHost() {
        super("Player");
        // Set before EffectPlayer.create, so it applies to the player built next.
        EffectPlayer.setRenderBackend(RenderBackendType.OPENGL);
        Size size = EffectPlayerHost.DEFAULT_SIZE;
        EffectPlayer effectPlayer =
            EffectPlayer.create(
                EffectPlayerConfiguration.create(size.getWidth(), size.getHeight()));
        Objects.requireNonNull(effectPlayer);
        this.effectPlayer = effectPlayer;

        RenderThread thread = new RenderThread("PlayerAPIRenderThread");
        AppUtils.logDebug("PlayerAPIRenderThread RenderThread()");
        this.renderThread = thread;
        this.renderThread.getHandler();
        // Targets 33 frames per second, an interval of 1,000,000,000/33 = 30,303,030 ns; each
        // accepted tick runs RenderTask kind 0, which calls renderFrame.
        this.frameTicker = new FrameTicker(/*0x21*/33, this.renderThread, new RenderTask(this, /*0*/ 0));
        FrameBinding binding = new FrameBinding();
        binding.listeners = new ArrayList<>();
        binding.host = this;
        this.frameBinding = binding;
    }

    @Override
    public final void close() {
        // RenderTask kind 1 runs on the render thread and sets closed, which keeps finalize() from
        // throwing.
        this.runAndWait(new RenderTask(this, /*1*/ 1));
    }

    public final synchronized long renderFrame() {
        // Returns −1 without drawing while playback is not ACTIVE, or while listeners, frame
        // source or render target are missing.
        if (this.effectPlayer.getPlaybackState() != EffectPlayerPlaybackState.ACTIVE ||
            this.frameListeners.isEmpty() ||
            this.frameSource == null ||
            this.renderTarget == null) {
            return -1L;
        }
        GlRenderPass target = this.renderTarget;
        FrameConsumer glState = target.glState;

        if (glState != null) {
            glState.makeCurrent();
        }
        GLES20.glBindFramebuffer(GLES20.GL_FRAMEBUFFER, target.surface.framebufferId);
        GLES20.glDisable(GLES20.GL_CULL_FACE);
        GLES20.glDisable(GLES20.GL_DEPTH_TEST);
        FrameProcessor processor = ((PhotoProcessor) this.frameSource).processor;
        Objects.requireNonNull(processor);
        // pop() takes the next frame; when it carries frame data, the effect is resized to it
        // before drawing, and a negative draw result returns before any presenter sees the frame.
        FrameData frame = processor.pop().getFrameData();
        if (frame != null) {
            this.updateEffectSize(frame.getFullImgFormat());
        }
        this.renderTarget.updateViewport();
        long v = this.effectPlayer.drawWithExternalFrameData(frame);
        if (v < 0L) {
            return v;
        }
        // Presents from a copy, so presenters that change frameListeners during present2 do not
        // break the iteration.
        ArrayList<FramePresenter> tempListeners = new ArrayList<FramePresenter>(this.frameListeners);
        Iterator<FramePresenter> it = tempListeners.iterator();
        while (it.hasNext()) {
            FramePresenter framePresenter = it.next();
            framePresenter.present2(this.renderTarget);
        }
        return v;
    }

    public final void renderManually() {
        // In mode 2 only, PlayerCallable kind 2 runs on the render thread and this caller blocks
        // until it finishes; its Long result is discarded, and any failure is logged with Log.wtf.
        if (this.renderMode == 2) {
            PlayerCallable callable = new PlayerCallable(this, 2);
            FutureTask futureTask = new FutureTask(callable);
            this.runOnRenderThread(futureTask);

            Object value;
            try {
                value = futureTask.get();
            } catch (ExecutionException | InterruptedException e) {
                Log.wtf("fenriro_sdk", (Throwable) e);
                value = null;
            }
            Long result = (Long) value;
            return;
        }
        // Any other mode is refused through ModelHandler.throwRuntime.
        ModelHandler.throwRuntime("Cannot render manually in not `MANUAL` render mode.");
    }

    public final void updateEffectSize(FullImageFormat frameFormat) {
        Rotation orientation = frameFormat.getOrientation();
        // For 90 and 270 degree rotations width and height swap: a 1280×720 frame at DEG_90 sets
        // the effect to 720×1280.
        boolean upright = orientation == Rotation.DEG_0 || orientation == Rotation.DEG_180;
        int width = upright ? frameFormat.getWidth() : frameFormat.getHeight();
        int height = upright ? frameFormat.getHeight() : frameFormat.getWidth();
        com.fenriro.sdk.types.Size currentSize = this.effectPlayer.effectManager().effectSize();
        // An unchanged size is a no-op; otherwise surfaceChanged runs before setEffectSize.
        if (currentSize.getWidth() == width && currentSize.getHeight() == height) {
            return;
        }
        this.effectPlayer.surfaceChanged(width, height);
        this.effectPlayer.effectManager().setEffectSize(width, height);
    }

    public final void runOnRenderThread(Runnable task) {
        RenderThread thread = this.renderThread;

        // Running inline on the render thread itself keeps runAndWait from waiting on a message
        // that its own thread would have to handle.
        if (thread == null || thread.getId() == Thread.currentThread().getId()) {
            task.run();
            return;
        }
        // Post to Render Thread
        Handler handler = (RenderThreadHandler) thread.handler;
        // Message what 1 carries the task; what 2 is the frame ticker's draw request.
        handler.sendMessage(handler.obtainMessage(1, task));
    }

    public final void runAndWait(Runnable task) {
        // Wrapping the task in a FutureTask lets get() block until it has run; failures and
        // interrupts are logged, not rethrown.
        FutureTask futureTask = new FutureTask(task, null);
        this.runOnRenderThread(futureTask);
        try {
            futureTask.get();
        } catch (ExecutionException | InterruptedException e) {
            Log.wtf("fenriro_sdk", (Throwable) e);
        }
    }

    /**
     * Loads the effect at config into the player; a null config loads none. PhotoEditorLoadJob runs
     * it on the render thread.
     */
    public final Effect createEffect(String config) {
        return this.effectPlayer.effectManager().load(config);
    }

    /**
     * Makes outputs the presenters of each rendered frame, in order, nulls and repeats dropped (the
     * job that close() runs with no outputs). Runs on the render thread.
     */
    public final void useOutputs(FramePresenter[] outputs) {
        new DispatchTask(21, this, outputs).run();
    }

    public final void setRenderMode(int mode) {
        // Equal modes return at once; otherwise HostFragment kind 6 applies the change on the
        // render thread while the caller waits.
        if (this.renderMode == mode) {
            return;
        }
        this.runAndWait(new HostFragment(mode, 6, this));
    }

    /**
     * The render mode under the name the photo editor's bitmap hand-off (TaggedSuspendLambda kind
     * 10) gives it: 2 while a bitmap is submitted, then 1 again.
     */
    public final void setMode(int mode) {
        this.setRenderMode(mode);
    }

    public final synchronized void setFrameProcessor(PhotoProcessor processor) {
        // The old source is dropped first; a null processor also detaches the player's frame
        // processor.
        if (this.frameSource != null) {
            this.frameSource = null;
        }

        if (processor != null) {
            this.frameSource = processor;
            EffectPlayer player = this.effectPlayer;
            FrameProcessor p = processor.processor;
            Objects.requireNonNull(p);
            player.setFrameProcessor(p);
            return;
        }
        this.effectPlayer.setFrameProcessor(null);
    }
}
