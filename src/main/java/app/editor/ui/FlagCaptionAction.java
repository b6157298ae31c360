/*
 * A CaptionAction that passes its five values straight to the base.
 */
package app.editor.ui;

public final class FlagCaptionAction extends CaptionAction {
    public FlagCaptionAction(int icon, int text, int color, int type, boolean enabled) {
        super(icon, text, color, type, enabled);
    }
}
