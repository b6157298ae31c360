package app.editor.ui;

import com.circliva.circliva.R;

/**
 * Fixed music volume entry with the volume icon drawn in white.
 */
public final class MusicVolumeAction extends CaptionAction {
    public MusicVolumeAction() {
        super(R.drawable.ic_edit_volume_v2, R.string.music_volume, R.color.white);
    }
}
