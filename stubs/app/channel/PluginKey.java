package app.channel;

import kotlin.Lazy;

/**
 * Stand-in for the Firebase components' registry key whose lazy holder holds a component (messaging, which
 * app.dispatch.TaskDispatcher kind 20 refreshes only once it exists). Nothing in the project creates that kind.
 */
public interface PluginKey {
    Lazy<?> getHolder();
}
