/*
 * Handles taps from the text-actions strip, with kind choosing the action. Kinds 0 and 1 toggle
 * the color or font panel of the owning EditorTextFragment, kind 2 opens the keyboard, and kind 3
 * cycles the text alignment. Any other value toggles the text fill background. Fragment actions go
 * through the strip's action callback, which is cast to MultiTypeDelegate and its owner to
 * EditorTextFragment, so any other callback type throws. The argument is ignored and Unit is
 * always returned.
 */
package app.editor;

import android.view.View;

import com.fenriro.sdk.veui.ui.widget.EditorTextActionsView;

import app.delegate.MultiTypeDelegate;
import app.editor10.EditorTextFragment;
import captionstyles.CaptionsStyleActionCallback;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;
import kotlin.reflect.KProperty;

public final class EditorTextActionHandler implements Function1 {

    public final EditorTextActionsView actionsView;

    public final int kind;

    public EditorTextActionHandler(EditorTextActionsView av, int kindP) {
        kind = kindP;
        actionsView = av;
    }


    @Override
    public final Object invoke(Object o) {
        int currentKind = kind;
        EditorTextActionsView av = actionsView;
        switch (currentKind) {
        default:
        {
            // The flag is flipped on the view first. The callback then receives the new value, and
            // updateIcons shows the new state even when there is no callback.
            av.setTextFillBackground(!av.getTextFillBackground());
            CaptionsStyleActionCallback aCallback = av.getActionCallback();
            if (aCallback != null) {
                boolean fill = av.getTextFillBackground();
                ((MultiTypeDelegate) aCallback).onTextFillBackgroundChanged(fill);
            }
            av.updateIcons();
            return Unit.INSTANCE;
        }

        case 0: {
            CaptionsStyleActionCallback aCallback = av.getActionCallback();
            if (aCallback != null) {
                EditorTextFragment frag2 = (EditorTextFragment) ((MultiTypeDelegate) aCallback).owner;
                frag2.setFontPanelVisible(false);
                // Opening the color panel closes the font panel, and
                // a second tap hides the panel again.
                frag2.setColorPanelVisible(!(frag2.getBinding().colorPanel.getVisibility() == View.VISIBLE));
            }
            return Unit.INSTANCE;
        }

        case 1: {
            CaptionsStyleActionCallback aCallback = av.getActionCallback();
            if (aCallback != null) {
                EditorTextFragment frag2 = (EditorTextFragment) ((MultiTypeDelegate) aCallback).owner;
                frag2.setColorPanelVisible(false);
                // Mirrors case 0: the color panel is closed first, then the font panel flips
                // between shown and hidden.
                frag2.setFontPanelVisible(!(frag2.getBinding().fontPanel.getVisibility() == View.VISIBLE));
            }
            return Unit.INSTANCE;
        }

        case 2: {
            CaptionsStyleActionCallback aCallback = av.getActionCallback();
            if (aCallback != null) {
                EditorTextFragment frag2 = (EditorTextFragment) ((MultiTypeDelegate) aCallback).owner;
                // The keyboard flag is set before openKeyboard, and refreshTextStyle runs last.
                // Without a callback, this kind does nothing.
                frag2.setKeyboardVisible(true);
                frag2.openKeyboard();
                frag2.refreshTextStyle();
            }
            return Unit.INSTANCE;
        }

        case 3: {
            // The alignment advances with next() before the fragment is told, so updateTextStyle
            // sees the new value. Both panels close, and the icons update even without a callback.
            av.setCurrentTextAlignment(av.getCurrentTextAlignment().next());
            CaptionsStyleActionCallback aCallback = av.getActionCallback();
            if (aCallback != null) {
                EditorTextFragment frag2 = (EditorTextFragment) ((MultiTypeDelegate) aCallback).owner;
                frag2.setFontPanelVisible(false);
                frag2.setColorPanelVisible(false);
                frag2.updateTextStyle();
            }
            av.updateIcons();
            return Unit.INSTANCE;
        }
        }
    }
}
