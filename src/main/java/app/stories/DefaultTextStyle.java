/*
 * Text style with no extra data; DEFAULT is the shared instance with id 0.
 */
package app.stories;

public final class DefaultTextStyle extends BaseTextStyle {
    public static final DefaultTextStyle DEFAULT = new DefaultTextStyle(0L);
    public DefaultTextStyle(long styleId) {
        super(styleId);
    }

}
