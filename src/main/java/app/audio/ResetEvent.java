/*
 * Stateless Action, always used through its static INSTANCE.
 */
package app.audio;

public final class ResetEvent extends Action {

    public static final ResetEvent INSTANCE = new ResetEvent();
}
