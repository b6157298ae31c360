/*
 * Stateless Action, reused through its one static INSTANCE.
 */
package app.audio;

public final class EmptyItem extends Action {

    public static final EmptyItem INSTANCE = new EmptyItem();
}
