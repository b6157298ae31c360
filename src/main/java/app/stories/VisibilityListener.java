/*
 * Callback that reports whether something became visible or hidden.
 */
package app.stories;

public interface VisibilityListener {
    void onVisibilityChanged(boolean isVisible);
}
