/*
 * Fixed music delete action: red delete icon, delete label, activeRed colour.
 */
package app.editor.ui;

import com.circliva.circliva.R;

public final class MusicDeleteAction extends CaptionAction {
    public MusicDeleteAction() {
        super(R.drawable.ic_delete_effect_red_v2, R.string.music_delete, R.color.activeRed);
    }
}
