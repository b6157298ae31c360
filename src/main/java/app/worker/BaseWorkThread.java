/*
 * Runs a looper on its own thread and hands out the Handler that subclasses create for it.
 * getHandler starts the thread on first need and blocks until run has made the handler and called
 * onHandlerReady. run then loops until the looper quits and calls onLoopExit. The ready and
 * loop-exit flags, guarded by one lock, carry that state between threads.
 */
package app.worker;

import android.os.Handler;
import android.os.Looper;
import android.util.Log;

public abstract class BaseWorkThread extends Thread {
    /**
     * Volatile so getHandler can skip the lock once the handler is ready.
     */
    public volatile boolean ready;
    public final Object lock = new Object();
    private boolean loopExited;
    public Handler handler;

    public abstract Handler createHandler();

    public void onHandlerReady() {
    }

    public void onLoopExit() {
    }

    public BaseWorkThread(String name) {
        super(name);
        this.ready = false;
    }

    /**
     * Quits the looper of the calling thread, so it stops this worker only when called on it, for
     * example from a message posted to the handler.
     */
    public void quitLooper() {
        Looper looper = Looper.myLooper();
        if (looper != null) {
            looper.quit();
        }
    }

    public final Handler getHandler() {
        if (!this.ready) {
            synchronized (this.lock) {
                if (getState() == Thread.State.NEW) {
                    super.start();
                } else if (this.loopExited) {
                    return this.handler;
                }
            }
            awaitReady();
        }
        return this.handler;
    }

    public final void awaitReady() {
        synchronized (this.lock) {
            while (!this.ready) {
                try {
                    this.lock.wait();
                } catch (InterruptedException e) {
                    Log.w("BaseWorkThread", "waitUntilReady", e);
                }
            }
        }
    }

    @Override // java.lang.Thread, java.lang.Runnable
    public final void run() {
        Looper.prepare();
        this.handler = createHandler();
        onHandlerReady();
        synchronized (this.lock) {
            // Setting ready under the lock, after the handler exists, means any waiter that wakes
            // sees a finished handler.
            this.ready = true;
            this.lock.notifyAll();
        }
        Looper.loop();
        onLoopExit();
        synchronized (this.lock) {
            this.ready = false;
            this.loopExited = true;
        }
    }
}
