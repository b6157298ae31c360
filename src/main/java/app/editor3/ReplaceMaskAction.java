/*
 * An action whose lock state is the public replaceable flag, which is false until set, instead of
 * the base class's constant true.
 */
package app.editor3;

public final class ReplaceMaskAction extends EffectTypeAction {
    public boolean replaceable;

    public ReplaceMaskAction(int n, int n2, int n3) {
        super(n, n2, n3);
    }

    @Override
    public final boolean isLocked() {
        return this.replaceable;
    }

    @Override
    public final String toString() {
        return "EffectTypeAction.ReplaceMask";
    }
}
