/*
 * Shares one templates result whose two values are both null, for use wherever an empty result is
 * needed.
 */
package app.store;

public abstract class EmptyHolder {
    public static final TemplatesResult EMPTY = new TemplatesResult(null, null);
}
