package app.editor;

// EditorTextActionHandler's invoke as the first commit wrote it, moved here verbatim for the statements that stand
// nowhere else: the unread reads of the Kotlin classes' compiler-made statics (EditorTextActionsView.P and
// EditorTextFragment.delegatedProperties, kotlinc's $$delegatedProperties, which Java can't read) and the view's shrunk
// fields (K, L, M, n()) that exist nowhere. EditorTextActionHandler does the same through the view's and fragment's own
// members (getActionCallback, getCurrentTextAlignment, getTextFillBackground, updateIcons, setKeyboardVisible). This
// file stays out of the build (README, not-compiled.txt).

import com.fenriro.sdk.veui.ui.widget.EditorTextActionsView;

import app.delegate.MultiTypeDelegate;
import app.editor10.EditorTextFragment;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;
import kotlin.reflect.KProperty;

final class EditorTextActionHandlerLibraryRoles {
public final class EditorTextActionHandler implements Function1 {
    @Override
    public final Object invoke(Object o) {
        int currentKind = kind;
        EditorTextActionsView av = actionsView;
        switch (currentKind) {
        // The fill value is flipped first, so the callback receives the new value. n() runs after
        // that.
        default:
        {
            int ignored = EditorTextActionsView.P;
            av.setTextFillBackground(!av.M);
            TextActionsCallback aCallback = av.K;
            if (aCallback != null) {
                boolean fill = av.M;
                ((MultiTypeDelegate) aCallback).onTextFillBackgroundChanged(fill);
            }
            av.n();
            return Unit.INSTANCE;
        }

        case 0: {
            int ignored = EditorTextActionsView.P;
            TextActionsCallback aCallback = av.K;
            if (aCallback != null) {
                // This assumes the callback is a MultiTypeDelegate whose owner is an
                // EditorTextFragment.
                EditorTextFragment frag2 = (EditorTextFragment) ((MultiTypeDelegate) aCallback).owner;
                KProperty[] properties = EditorTextFragment.delegatedProperties;
                frag2.setFontPanelVisible(false);
                // Opening the color panel closes the font panel. Visibility 0 is View.VISIBLE, so
                // a second tap hides the panel again.
                frag2.setColorPanelVisible(!(frag2.getBinding().colorPicker.getVisibility() == 0));
            }
            return Unit.INSTANCE;
        }

        case 1: {
            int ignored = EditorTextActionsView.P;
            TextActionsCallback aCallback = av.K;
            if (aCallback != null) {
                EditorTextFragment frag2 = (EditorTextFragment) ((MultiTypeDelegate) aCallback).owner;
                frag2.setColorPanelVisible(false);
                // Mirrors kind 0: the font panel toggles while the color panel stays closed.
                frag2.setFontPanelVisible(!(frag2.getBinding().fontPicker.getVisibility() == 0));
            }
            return Unit.INSTANCE;
        }

        case 2: {
            int ignored = EditorTextActionsView.P;
            TextActionsCallback aCallback = av.K;
            if (aCallback != null) {
                EditorTextFragment frag2 = (EditorTextFragment) ((MultiTypeDelegate) aCallback).owner;
                // The editing flag is set before the keyboard opens and before the style is
                // refreshed.
                frag2.textEditing = true;
                frag2.openKeyboard();
                frag2.refreshTextStyle();
            }
            return Unit.INSTANCE;
        }

        case 3: {
            int ignored = EditorTextActionsView.P;
            // The alignment moves to the next value before the callback runs, so updateTextStyle
            // sees the new alignment. Both panels are closed.
            av.setCurrentTextAlignment(av.L.next());
            TextActionsCallback aCallback = av.K;
            if (aCallback != null) {
                EditorTextFragment frag2 = (EditorTextFragment) ((MultiTypeDelegate) aCallback).owner;
                frag2.setFontPanelVisible(false);
                frag2.setColorPanelVisible(false);
                frag2.updateTextStyle();
            }
            av.n();
            return Unit.INSTANCE;
        }
        }
    }
}
}
