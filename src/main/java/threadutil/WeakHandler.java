/*
 * Handler base that keeps its owning thread only through a weak reference, so a pending handler
 * does not keep that thread reachable; getOwner returns null once the thread is collected.
 */
package threadutil;

import android.os.Handler;

import app.worker.BaseWorkThread;

import java.lang.ref.WeakReference;

public abstract class WeakHandler extends Handler {

    public final WeakReference reference;

    public WeakHandler(LooperThread owner) {
        super();
        reference = new WeakReference(owner);
    }

    public BaseWorkThread getOwner() {

        Object owner = this.reference.get();
        return (BaseWorkThread) owner;
    }

    public WeakHandler(BaseWorkThread owner) {
        this.reference = new WeakReference(owner);
    }
}
