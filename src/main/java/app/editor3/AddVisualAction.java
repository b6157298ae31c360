/*
 * An EffectTypeAction that adds only a fixed toString name; its icon, label and flags go to the
 * base class.
 */
package app.editor3;

public final class AddVisualAction extends EffectTypeAction {
    public AddVisualAction(int n, int n2, int n3) {
        super(n, n2, n3);
    }

    @Override
    public final String toString() {
        return "EffectTypeAction.AddVisual";
    }
}
