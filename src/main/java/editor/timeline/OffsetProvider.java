/*
 * Exposes one float offset through getOffset; implementations decide what it measures.
 */
package editor.timeline;

public interface OffsetProvider {
    float getOffset();
}
