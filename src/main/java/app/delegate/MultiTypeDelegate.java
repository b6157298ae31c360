package app.delegate;

import android.view.View;

import app.gesture.TapOwner;
import app.stories.TextAlignment;
import captionstyles.CaptionsStyleActionCallback;

/**
 * The player's presenter: AudioTrackController holds it, and PipFrameListener hands each new frame
 * to its target, the VideoPlayerThread that made it.
 *
 * The text editor's action bar takes it as its CaptionsStyleActionCallback (EditorTextFragment makes it
 * with itself): each style action goes on to the owner when the owner receives them.
 */
public final class MultiTypeDelegate implements CaptionsStyleActionCallback, TapOwner {
    public final Object target;

    /**
     * The target under the name the text editor's action handler reads it by (EditorTextActionHandler: the
     * EditorTextFragment that creates this delegate with itself).
     */
    public final Object owner;

    public MultiTypeDelegate(Object target) {
        this.target = target;
        this.owner = target;
    }

    @Override
    public void onTypefaceClick() {
        if (owner instanceof CaptionsStyleActionCallback) {
            ((CaptionsStyleActionCallback) owner).onTypefaceClick();
        }
    }

    @Override
    public void onColorClick() {
        if (owner instanceof CaptionsStyleActionCallback) {
            ((CaptionsStyleActionCallback) owner).onColorClick();
        }
    }

    @Override
    public void onTextAlignmentChanged(TextAlignment alignment) {
        if (owner instanceof CaptionsStyleActionCallback) {
            ((CaptionsStyleActionCallback) owner).onTextAlignmentChanged(alignment);
        }
    }

    @Override
    public void onTextFillBackgroundChanged(boolean fillBackground) {
        if (owner instanceof CaptionsStyleActionCallback) {
            ((CaptionsStyleActionCallback) owner).onTextFillBackgroundChanged(fillBackground);
        }
    }

    @Override
    public void onStyleClick() {
        if (owner instanceof CaptionsStyleActionCallback) {
            ((CaptionsStyleActionCallback) owner).onStyleClick();
        }
    }

    /** A tap that the second timeline's clips strip recognises (its TapGestureHandler): the owner view's click. */
    @Override
    public void onTap() {
        if (owner instanceof View) {
            ((View) owner).performClick();
        }
    }
}
