/*
 * An action whose lock state is the public deletable flag, which is false until set, instead of
 * the base class's constant true.
 */
package app.editor3;

public final class DeleteColorAction extends EffectTypeAction {
    public boolean deletable;

    public DeleteColorAction(int n, int n2, int n3) {
        super(n, n2, n3);
    }

    @Override
    public final boolean isLocked() {
        return this.deletable;
    }

    @Override
    public final String toString() {
        return "EffectTypeAction.DeleteColor";
    }
}
