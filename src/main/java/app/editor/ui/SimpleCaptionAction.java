/*
 * A CaptionAction that passes its icon, text and colour straight to the base.
 */
package app.editor.ui;

public final class SimpleCaptionAction extends CaptionAction {
    public SimpleCaptionAction(int icon, int text, int color) {
        super(icon, text, color);
    }
}
