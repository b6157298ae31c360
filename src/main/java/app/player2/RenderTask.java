/*
 * Runs one of four host jobs chosen by kind. Kind 0 renders a frame, 1 closes the host, and 2
 * stops the frame ticker and pauses playback. Any other kind, 3 from close, stops the ticker,
 * detaches input and outputs, and destroys the GL render target. Kind 1 waits for kind 3 to finish
 * before the player is recycled and the render thread is sent message 0.
 */
package app.player2;

import android.os.Handler;
import android.os.Looper;
import android.util.Log;
import android.view.Choreographer;

import com.fenriro.sdk.Recycler;

import player.core.DispatchTask;
import app.frameoutput.FramePresenter;
import gl.FrameConsumer;
import vallavio.GlRenderPass;
import app.render.thread.RenderThreadHandler;
import threadutil.LooperThread;
import app.util3.AppUtils;

public final class RenderTask implements Runnable {

    public final int kind;
    public final EffectPlayerHost player;

    public RenderTask(EffectPlayerHost player, int kind) {
        this.kind = kind;
        this.player = player;
    }

    @Override
    public final void run() {
        switch (this.kind) {
            case  /*0*/ 0:
                this.player.renderFrame();
                return;
            case  /*1*/  1: {
                EffectPlayerHost host = this.player;
                // close() already runs this on the render thread, so runAndWait executes kind 3
                // inline before recycling.
                host.runAndWait(new RenderTask(host, /*3*/ 3));
                host.effectPlayer = Recycler.recycle(host.effectPlayer);
                LooperThread thread = host.renderThread;
                if (thread != null) {
                    Handler handler = (RenderThreadHandler) thread.handler;
                    handler.sendMessage(handler.obtainMessage(0));
                }
                // Setting closed satisfies CloseableResource.finalize().
                host.closed = true;
                return;
            }
            case  /*2*/  2: {
                EffectPlayerHost host = this.player;
                FrameTicker ticker = host.frameTicker;
                // Choreographer callbacks belong to the current thread's Looper, so removal
                // happens only on a Looper thread.
                if (Looper.myLooper() != null) {
                    Choreographer.getInstance().removeFrameCallback(ticker);
                }
                host.effectPlayer.playbackPause();
                return;
            }
            default: {
                EffectPlayerHost host = this.player;
                FrameTicker ticker = host.frameTicker;
                if (Looper.myLooper() != null) {
                    Choreographer.getInstance().removeFrameCallback(ticker);
                }
                host.setFrameProcessor(null);
                FramePresenter[] presenters = {null};
                // A one-element null output array clears the presenters, since useOutputs drops
                // nulls.
                host.runOnRenderThread(new DispatchTask(/*21*/ 21, host, presenters));
                if (host.renderTarget != null) {
                    // Playback stops and the surface is destroyed before any GL object is freed.
                    host.effectPlayer.playbackStop();
                    host.effectPlayer.surfaceDestroyed();
                    GlRenderPass target = host.renderTarget;
                    target.effectPlayer = null;
                    target.surface.release();
                    target.surface = null;
                    try {
                        target.renderTarget.close();
                        target.renderTarget = null;
                    } catch (Exception e) {
                        // A close failure is only logged; renderTarget then stays set, and the GL state
                        // and EGL core are still released.
                        Log.wtf("fenriro_sdk", AppUtils.describeError("OpenGLRenderTarget", e));
                    }
                    // Each field released here is also nulled, and host.renderTarget is cleared
                    // last, so a later renderFrame returns −1.
                    FrameConsumer glState = target.glState;
                    if (glState != null) {
                        glState.release();
                        target.glState = null;
                    }
                    target.state.release();
                    target.state = null;
                    host.renderTarget = null;
                }
                return;
            }
        }
    }
}
