/*
 * Handles messages for a RenderThread, obtained through a reference that may return null; in that
 * case only an error is logged. Code 0 removes all pending work and quits the looper of the
 * calling thread. Codes 1 and 2 run the Runnable carried in obj.
 */
package app.render.thread;

import android.os.Looper;
import android.os.Message;

import app.firebase.CompositeDispatcher;
import app.util3.AppUtils;

import threadutil.LooperThread;
import threadutil.WeakHandler;

public final class RenderThreadHandler extends WeakHandler {
    @Override
    public final void handleMessage(Message msg) {
        RenderThread thread = (RenderThread) this.reference.get();
        if (thread != null) {
            switch (msg.what) {
                // Pending callbacks and messages are removed first, so no queued work runs once
                // shutdown is handled.
                case 0:
                    ((RenderThreadHandler) thread.handler).removeCallbacksAndMessages(null);
                    AppUtils.logDebug("PlayerAPIRenderThread shutdown()");
                    // Looper.myLooper is the looper of the thread handling this message, so this
                    // stops that thread's loop.
                    Looper hostLooper = Looper.myLooper();
                    if (hostLooper != null) {
                        hostLooper.quit();
                    }
                    break;
                case 1:
                // msg.obj must be a Runnable for codes 1 and 2, or the cast throws
                // ClassCastException.
                case 2:
                    ((Runnable) msg.obj).run();
                    break;
                // Any other what value goes to CompositeDispatcher.throwRuntimeWithCode.
                default:
                    CompositeDispatcher.throwRuntimeWithCode(msg.what, "unknown message ");
            }
        } else {
            AppUtils.logError("No render thread");
        }
    }

    public RenderThreadHandler(LooperThread thread) {
        super(thread);
    }
}
