/*
 * Base for text styles; it holds the immutable style id that subclasses pass up.
 */
package app.stories;

public abstract class BaseTextStyle {
    public final long styleId;

    public BaseTextStyle(long styleId) {
        this.styleId = styleId;
    }

    public long getStyleId() {
        return styleId;
    }
}
