package app.common;

/**
 * Stand-in for a library's release step that app.dispatch.TaskDispatcher kind 11 runs once the EGL context is
 * current with no surface. Nothing in the project creates that kind.
 */
public interface ReleaseTask {
    void invoke();
}
