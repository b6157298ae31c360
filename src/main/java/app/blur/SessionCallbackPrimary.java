package app.blur;

public final class SessionCallbackPrimary extends android.support.v4.media.session.b_2 {
    public static final SessionCallbackPrimary INSTANCE;

    public SessionCallbackPrimary() {
        super(0);
    }

    static {
        // One shared instance; use INSTANCE rather than constructing new ones.
        SessionCallbackPrimary instance = new SessionCallbackPrimary();
        INSTANCE = instance;
    }
}
