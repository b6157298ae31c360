/*
 * Editor-action callback whose mode decides how the stored action runs when the IME reports Done.
 * Modes 0 and 1 return the Boolean the action yields and report every other action as handled. Any
 * other mode expects a TextPanelCallback, which it runs on Done before returning true; for other
 * actions it returns false.
 */
package app.ui.listeners;

import android.view.KeyEvent;
import android.view.inputmethod.EditorInfo;
import android.widget.TextView;

import app.editor7.TextPanelCallback;

import kotlin.jvm.functions.Function0;

public final class EditorActionListener implements TextView.OnEditorActionListener {
    public final int mode;
    public final Function0 action;

    public EditorActionListener(int mode, Function0 function0) {
        this.mode = mode;
        this.action = function0;
    }

    @Override // android.widget.TextView.OnEditorActionListener
    public final boolean onEditorAction(TextView textView, int actionId, KeyEvent keyEvent) {
        int currentMode = this.mode;
        boolean handled = true;
        Function0 function0 = this.action;
        switch (currentMode) {
            case 0:
                if (actionId == EditorInfo.IME_ACTION_DONE) {
                    return ((Boolean) function0.invoke()).booleanValue();
                }
                return handled;
            case 1:
                // 6 is the value of EditorInfo.IME_ACTION_DONE, so this case behaves like case 0.
                if (actionId == 6) {
                    return ((Boolean) function0.invoke()).booleanValue();
                }
                return handled;
            default:
                // The cast comes before actionId is checked, so an action that is not a
                // TextPanelCallback throws ClassCastException on any editor action.
                TextPanelCallback textPanelCallback = (TextPanelCallback) function0;
                if (actionId == 6) {
                    textPanelCallback.invoke();
                    return true;
                }
                return false;
        }
    }
}
