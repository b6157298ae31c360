package app.selector;

/**
 * Stand-in for a library's selector request whose callback app.dispatch.TaskDispatcher kind 22 tells that the
 * selector UI couldn't be launched. Nothing in the project creates that kind.
 */
public interface SelectorRequest {
    SelectorCallback callback();
}
