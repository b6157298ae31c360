/*
 * Single shared CoverState value exposed through the INSTANCE field.
 */
package app.editor9;

public final class IdleState extends CoverState {
    public static final IdleState INSTANCE = new IdleState();
}
