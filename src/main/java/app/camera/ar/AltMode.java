/*
 * Declares a singleton mode object: a b_2 subclass built with 0.
 */
package app.camera.ar;

public final class AltMode extends android.support.v4.media.session.b_2 {
    public static final AltMode INSTANCE = new AltMode();

    public AltMode() {
        super(0);
    }
}
