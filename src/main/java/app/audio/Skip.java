/*
 * Singleton action with no state, exposed through INSTANCE.
 */
package app.audio;

public final class Skip extends Action {
    public static final Skip INSTANCE = new Skip();
}
