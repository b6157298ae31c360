/*
 * A five-value CaptionAction whose isLocked answer is the public locked field, false until a
 * caller sets it.
 */
package app.editor.ui;

public final class LockableCaptionAction extends CaptionAction {
    public boolean locked;

    @Override
    public final boolean isLocked() {
        return this.locked;
    }

    public LockableCaptionAction(int icon, int text, int color, int type, boolean enabled) {
        super(icon, text, color, type, enabled);
    }
}
