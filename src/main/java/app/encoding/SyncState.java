/*
 * Shared holder for the latest audio and video timestamps plus a lock; condition can be awaited or
 * signalled only while that lock is held.
 */
package app.encoding;

import java.util.concurrent.locks.Condition;
import java.util.concurrent.locks.ReentrantLock;

public final class SyncState {
    public volatile long audioTimestamp;
    public volatile long videoTimestamp;
    public final ReentrantLock lock = new ReentrantLock();
    public final Condition condition = this.lock.newCondition();

    public SyncState() {
    }
}
