/*
 * Exception base for load failures, each naming an icon and message resource for display.
 */
package app.browser;

public abstract class LoadError extends Exception {
    public abstract int getIconResId();

    public abstract int getMessageResId();
}
