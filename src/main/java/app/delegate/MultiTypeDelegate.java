package app.delegate;

import android.view.View;
import app.editor10.EditorTextFragment;
import app.stories.TextAlignment;
import captionstyles.CaptionsStyleActionCallback;

/**
 * The player's presenter: AudioTrackController holds it, and PipFrameListener hands each new frame
 * to its target, the VideoPlayerThread that made it.
 */
public final class MultiTypeDelegate implements CaptionsStyleActionCallback {
    public final Object target;

    /**
     * The text editor whose action bar this delegate answers (EditorTextFragment creates it with
     * itself): the target under the name that the text actions read it by.
     */
    public final Object owner;

    public MultiTypeDelegate(Object target) {
        this.target = target;
        this.owner = target;
    }

    /** The typeface button: the font panel opens or closes, and the color panel closes. */
    @Override
    public void onTypefaceClick() {
        EditorTextFragment editor = (EditorTextFragment) owner;
        editor.setColorPanelVisible(false);
        editor.setFontPanelVisible(editor.getBinding().fontPanel.getVisibility() != View.VISIBLE);
    }

    /** The color button: the color panel opens or closes, and the font panel closes. */
    @Override
    public void onColorClick() {
        EditorTextFragment editor = (EditorTextFragment) owner;
        editor.setFontPanelVisible(false);
        editor.setColorPanelVisible(editor.getBinding().colorPanel.getVisibility() != View.VISIBLE);
    }

    /** The bar switched the alignment: both panels close and the text takes the new alignment. */
    @Override
    public void onTextAlignmentChanged(TextAlignment alignment) {
        EditorTextFragment editor = (EditorTextFragment) owner;
        editor.setFontPanelVisible(false);
        editor.setColorPanelVisible(false);
        editor.updateTextStyle();
    }

    /**
     * The bar switched the fill background: the text's colors follow it (updateTextStyle picks the
     * highlight as the chosen color while the fill is on).
     */
    @Override
    public void onTextFillBackgroundChanged(boolean fillBackground) {
        ((EditorTextFragment) owner).updateTextStyle();
    }

    /** The text editor has no style panel: the text takes the bar's current style again. */
    @Override
    public void onStyleClick() {
        ((EditorTextFragment) owner).updateTextStyle();
    }
}
