/*
 * A CaptionAction that passes its icon and flag straight to the base.
 */
package app.editor.ui;

public final class ToggleCaptionAction extends CaptionAction {
    public ToggleCaptionAction(int icon, boolean enabled) {
        super(icon, enabled);
    }
}
