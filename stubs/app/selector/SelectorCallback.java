package app.selector;

import app.errors.SelectorLaunchException;

/**
 * Stand-in for the callback of a library's selector or picker request: app.dispatch.TaskDispatcher kinds 22
 * and 24 report a failed launch to it.
 */
public interface SelectorCallback {
    void onError(SelectorLaunchException error);
}
