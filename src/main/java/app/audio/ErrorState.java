/*
 * Stateless Action, shared through the single INSTANCE constant.
 */
package app.audio;

public final class ErrorState extends Action {
    public static final ErrorState INSTANCE = new ErrorState();
}
