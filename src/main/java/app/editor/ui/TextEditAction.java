/*
 * White text edit action of type 6; its locked flag goes to the base constructor as the fifth
 * value and is also returned by isLocked.
 */
package app.editor.ui;

import com.circliva.circliva.R;

public final class TextEditAction extends CaptionAction {
    public final boolean locked;

    public TextEditAction(boolean locked) {
        super(R.drawable.ic_v2_text_edit, R.string.text_edit, R.color.white, 6, locked);
        this.locked = locked;
    }

    @Override
    public final boolean isLocked() {
        return this.locked;
    }
}
