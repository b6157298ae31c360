package jobs;

/**
 * Stand-in for the messaging plugin's command processor (not served): the job service whose queued work it drains
 * (app.tasks.TaskRunner kind 18, on a worker thread) and the main-thread handler to which it posts the end of a pass
 * (kind 17).
 */
public final class CoroutineDispatcherProvider {
    public final Object service;
    public final Object handle;

    public CoroutineDispatcherProvider(Object service, Object handle) {
        this.service = service;
        this.handle = handle;
    }
}
