/*
 * Stateless Action, shared through the single INSTANCE constant.
 */
package app.audio;

public final class IdleState extends Action {
    public static final IdleState INSTANCE = new IdleState();
}
