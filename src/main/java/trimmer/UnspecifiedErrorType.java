package trimmer;

/**
 * Stateless shared instance. Use INSTANCE instead of creating new ones.
 */
public final class UnspecifiedErrorType extends PrepareAudioContinuation {
    public static final UnspecifiedErrorType INSTANCE = new UnspecifiedErrorType();
}
