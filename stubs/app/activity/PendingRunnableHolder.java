package app.activity;

/**
 * Stand-in for a library holder of one pending runnable (app.dispatch.TaskDispatcher kind 14 runs it and then
 * clears it). Nothing in the project creates that kind.
 */
public interface PendingRunnableHolder {
    Runnable getPending();

    void setPending(Runnable pending);
}
