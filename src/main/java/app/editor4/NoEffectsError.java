/*
 * Singleton MediaException; callers reuse INSTANCE and never construct a new one.
 */
package app.editor4;

public final class NoEffectsError extends MediaException {

    public static final NoEffectsError INSTANCE = new NoEffectsError();
}
