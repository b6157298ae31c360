package app.startup;

/**
 * Stand-in for a library's deferred initializer that app.dispatch.TaskDispatcher kind 27 runs. Nothing in the
 * project creates that kind.
 */
public interface Initializer {
    void initialize();
}
