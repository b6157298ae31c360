/*
 * An icon-and-flag CaptionAction whose isLocked reads the public locked field, false until set.
 */
package app.editor.ui;

public final class LockableToggleAction extends CaptionAction {
    public boolean locked;

    @Override
    public final boolean isLocked() {
        return this.locked;
    }

    public LockableToggleAction(int icon, boolean enabled) {
        super(icon, enabled);
    }
}
