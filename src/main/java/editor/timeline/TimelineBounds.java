/*
 * Exposes an integer left bound and right bound through two getters.
 */
package editor.timeline;

public interface TimelineBounds {
    int getLeftBound();

    int getRightBound();
}
