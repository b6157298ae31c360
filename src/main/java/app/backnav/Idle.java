/*
 * Stateless singleton subclass of ApplicationContextHelper, shared through INSTANCE and printed as
 * "Idle()".
 */
package app.backnav;

import app.support.ApplicationContextHelper;

public final class Idle extends ApplicationContextHelper {
    public static final Idle INSTANCE = new Idle();

    @Override
    public final String toString() {
        return "Idle()";
    }
}
