/*
 * Stateless edit action for adding a drawing. Callers use the shared INSTANCE and test for it with
 * instanceof.
 */
package app.editor7;

public final class AddDraw extends EditAction {
    public static final AddDraw INSTANCE = new AddDraw();

    @Override
    public final String toString() {
        return "AddDraw";
    }
}
