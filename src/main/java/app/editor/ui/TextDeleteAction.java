/*
 * Red text delete action of type 6; its locked flag goes to the base constructor as the fifth
 * value and is also returned by isLocked.
 */
package app.editor.ui;

import com.circliva.circliva.R;

public final class TextDeleteAction extends CaptionAction {
    public final boolean locked;

    public TextDeleteAction(boolean locked) {
        super(R.drawable.ic_delete_effect_red_v2, R.string.text_delete, R.color.activeRed, 6, locked);
        this.locked = locked;
    }

    @Override
    public final boolean isLocked() {
        return this.locked;
    }
}
