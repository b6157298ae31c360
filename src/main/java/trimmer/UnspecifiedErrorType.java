/*
 * A singleton TrimState with no fields, shared through INSTANCE.
 */
package trimmer;

public final class UnspecifiedErrorType extends TrimState {
    public static final UnspecifiedErrorType INSTANCE = new UnspecifiedErrorType();
}
