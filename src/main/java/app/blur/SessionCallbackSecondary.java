/*
 * Exposes one shared instance, created in the static initializer, of a BlurViewShape built with
 * argument 0.
 */
package app.blur;

public final class SessionCallbackSecondary extends BlurViewShape {
    public static final SessionCallbackSecondary INSTANCE;

    public SessionCallbackSecondary() {
        super(0);
    }

    static {
        SessionCallbackSecondary instance = new SessionCallbackSecondary();
        INSTANCE = instance;
    }
}
