/*
 * Stateless Action with one shared static INSTANCE.
 */
package app.audio;

public final class PauseEvent extends Action {

    public static final PauseEvent INSTANCE = new PauseEvent();
}
