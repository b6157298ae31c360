package app.picker;

import app.selector.SelectorCallback;

/**
 * Stand-in for a library's picker request whose callback app.dispatch.TaskDispatcher kind 24 tells that the
 * selector UI couldn't be launched. Nothing in the project creates that kind.
 */
public interface PickerRequest {
    SelectorCallback callback();
}
