/*
 * Holds five title text views passed in ready-made, each stored under the parameter of the same
 * name; the class finds nothing itself and stores null arguments unchecked.
 */
package app.ui.binding;

import android.widget.TextView;

public final class TextFieldsBinding implements binding.LayoutBinding {
    public final TextView cameraTitle;
    public final TextView cropTitle;
    public final TextView editVideoTitle;
    public final TextView musicTitle;
    public final TextView videoTitle;

    public TextFieldsBinding(TextView cameraTitle, TextView cropTitle,
                             TextView editVideoTitle, TextView musicTitle,
                             TextView videoTitle) {
        this.cameraTitle = cameraTitle;
        this.cropTitle = cropTitle;
        this.editVideoTitle = editVideoTitle;
        this.musicTitle = musicTitle;
        this.videoTitle = videoTitle;
    }
}
