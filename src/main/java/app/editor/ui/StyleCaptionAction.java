/*
 * A CaptionAction that passes its icon, text and colour straight to the base.
 */
package app.editor.ui;

public final class StyleCaptionAction extends CaptionAction {
    public StyleCaptionAction(int icon, int text, int color) {
        super(icon, text, color);
    }
}
