package app.work;

/**
 * Stand-in for a library's queued work item that app.dispatch.TaskDispatcher kind 12 processes. Nothing in the
 * project creates that kind.
 */
public interface WorkItem {
    void process();
}
