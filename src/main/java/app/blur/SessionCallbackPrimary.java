/*
 * Exposes one shared instance, created in the static initializer, of a BlurViewShape built with
 * argument 0.
 */
package app.blur;

public final class SessionCallbackPrimary extends BlurViewShape {
    public static final SessionCallbackPrimary INSTANCE;

    public SessionCallbackPrimary() {
        super(0);
    }

    static {
        SessionCallbackPrimary instance = new SessionCallbackPrimary();
        INSTANCE = instance;
    }
}
