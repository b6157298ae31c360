/*
 * Fixed add-text action: add icon, text label, white, type 6, fifth value true.
 */
package app.editor.ui;

import com.circliva.circliva.R;

public final class TextAddAction extends CaptionAction {
    public TextAddAction() {
        super(R.drawable.ic_v2_text_effect_add, R.string.text_add, R.color.white, 6, true);
    }
}
