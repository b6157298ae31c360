package app.activity;

/**
 * Stand-in for a library's deferred action, which app.dispatch.TaskDispatcher kind 15 performs when its post
 * comes due. Nothing in the project creates that kind.
 */
public interface DeferredAction {
    void run();

    /** Performs the action. */
    static void perform(DeferredAction action) {
        action.run();
    }
}
