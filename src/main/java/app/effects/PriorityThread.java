/*
 * Thread whose tag 1 sets its own priority to nice value 9 inside run, so the change applies to
 * the new thread and not its creator; any other tag runs unchanged.
 */
package app.effects;

import android.os.Process;

public final class PriorityThread extends Thread {
    public final int tag;

    public PriorityThread(Runnable runnable, int tag) {
        super(runnable);
        this.tag = tag;
    }

    @Override // java.lang.Thread, java.lang.Runnable
    public void run() {
        switch (this.tag) {
            case 1:
                Process.setThreadPriority(9);
                super.run();
                return;
            default:
                super.run();
                return;
        }
    }
}
