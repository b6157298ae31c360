/*
 * Throttles Choreographer vsync callbacks to a target rate. Each doFrame checks the time since the
 * last accepted frame and, once a full interval has passed, posts the render task to the render
 * thread or runs it inline. It then re-registers itself for the next vsync.
 */
package app.player2;

import android.os.Handler;
import android.os.Looper;
import android.view.Choreographer;

import app.render.thread.RenderThread;
import app.render.thread.RenderThreadHandler;
import threadutil.LooperThread;
import app.util3.AppUtils;

public final class FrameTicker implements Choreographer.FrameCallback {

    public long lastFrameNanos;
    public final long intervalNanos;
    public final RenderThread renderThread;
    public final RenderTask task;

    public FrameTicker(int targetFps, RenderThread renderThread, RenderTask task) {
        // targetFps must be nonzero; 33 gives 30,303,030 ns.
        this.intervalNanos = 1_000_000_000L / targetFps;
        this.renderThread = renderThread;
        this.task = task;
    }

    public final void scheduleFrame() {
        // Choreographer.getInstance() needs a Looper on the calling thread, so without one only an
        // error is logged and no callback is registered.
        if (Looper.myLooper() != null) {
            Choreographer.getInstance().postFrameCallback(this);
            return;
        }
        AppUtils.logError("Caller thread must have a Looper to register frame callback");
    }

    @Override
    public final void doFrame(long frameTimeNanos) {
        long deltaNanos = frameTimeNanos - this.lastFrameNanos;
        // At a 60 Hz vsync, about 16.7 ms apart, with a 30.3 ms interval, only about every second
        // callback renders.
        if (deltaNanos >= this.intervalNanos) {
            this.lastFrameNanos = frameTimeNanos;

            RenderTask r = this.task;
            LooperThread t = this.renderThread;
            if (t != null) {
                // Replace any pending draw request with the latest one
                Handler handler = (RenderThreadHandler) t.handler;
                handler.removeMessages(2);
                handler.sendMessage(handler.obtainMessage(2, r));
            } else {
                r.run();
            }
        }
        scheduleFrame();
    }
}
