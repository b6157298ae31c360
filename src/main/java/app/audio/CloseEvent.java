/*
 * Stateless Action, shared through its single static INSTANCE.
 */
package app.audio;

public final class CloseEvent extends Action {

    public static final CloseEvent INSTANCE = new CloseEvent();
}
