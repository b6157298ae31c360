/*
 * Declares a singleton mode object: a b_2 subclass built with 0, as AltMode is.
 */
package app.camera.ar;

public final class DefaultMode extends android.support.v4.media.session.b_2 {
    public static final DefaultMode INSTANCE = new DefaultMode();

    public DefaultMode() {
        super(0);
    }
}
