/*
 * Runs an Android message loop on its own thread and exposes the Handler a subclass creates for
 * it. getHandler starts the thread on first use and waits on lock until run has prepared the
 * looper, built the handler and set ready. Once the loop has exited, getHandler returns the last
 * handler without waiting.
 */
package threadutil;

import android.os.Handler;
import android.os.Looper;

import app.util3.AppUtils;

public abstract class LooperThread extends Thread {

    public Handler handler;
    public final Object lock = new Object();
    public volatile boolean ready = false;
    private boolean loopExited;

    public abstract Handler createHandler();

    public LooperThread(String name) {
        super(name);
    }

    public void onLooperStop() {

    }

    public void onLooperStart() {

    }

    // Starts the thread if needed and waits until its looper is ready.
    public final Handler getHandler() {

        if (!this.ready) {
            synchronized(this.lock) {
                // Only a never-started thread is started, so later callers just wait.
                if (getState() == Thread.State.NEW) {
                    super.start();
                } else if (this.loopExited) {
                    return this.handler;
                }

                // Rechecks ready after each wakeup; an interrupt is only logged, so waiting
                // continues.
                while(!this.ready) {
                    try {
                        this.lock.wait();
                    } catch (InterruptedException e) {
                        AppUtils.logError(e.getMessage());
                    }
                }
            }
        }

        return this.handler;
    }

    @Override
    public final void run() {

        Looper.prepare();
        this.handler = this.createHandler();
        this.onLooperStart();
        synchronized(this.lock) {
            this.ready = true;
            this.lock.notifyAll();
        }

        Looper.loop();
        this.onLooperStop();
        synchronized(this.lock) {
            this.ready = false;
            this.loopExited = true;
        }
    }
}
