/*
 * LooperThread whose messages go to a RenderThreadHandler built around this thread.
 */
package app.render.thread;

import android.os.Handler;

import threadutil.LooperThread;

public final class RenderThread extends LooperThread {
    @Override
    public final Handler createHandler() {
        return new RenderThreadHandler(this);
    }

    public RenderThread(String name) {
        super(name);
    }
}
