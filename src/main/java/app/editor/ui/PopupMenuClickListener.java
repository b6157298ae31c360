/*
 * Handles a tap on one entry of a popup menu. Each kind forwards its own entry index to
 * onItemClick of the dispatcher's primary EditorCallbacks, when one is set, and then dismisses the
 * popup.
 */
package app.editor.ui;

import android.view.View;
import android.widget.PopupWindow;

import app.core2.ActionDispatcher;
import kotlin.Unit;
import kotlin.jvm.functions.Function1;

public final class PopupMenuClickListener implements Function1 {
    public final ActionDispatcher dispatcher;
    public final PopupWindow popupWindow;
    /**
     * The entry index sent on: 0 and 1 map to themselves, and every other value maps to 2.
     */
    public final int kind;

    public PopupMenuClickListener(ActionDispatcher actionDispatcher, PopupWindow popupWindow, int kind) {
        this.kind = kind;
        this.dispatcher = actionDispatcher;
        this.popupWindow = popupWindow;
    }

    @Override
    public final Object invoke(Object obj) {
        View view = (View) obj;
        switch (this.kind) {
            case 0:
                {
                    EditorCallbacks editorCallbacks = (EditorCallbacks) this.dispatcher.primary;
                    // primary may be null; the click is then dropped, but the popup is still
                    // dismissed, so a tap never leaves it open.
                    if (editorCallbacks != null) {
                        editorCallbacks.onItemClick(0);
                    }
                    this.popupWindow.dismiss();
                    return Unit.INSTANCE;
                }
            case 1:
                {
                    EditorCallbacks editorCallbacks = (EditorCallbacks) this.dispatcher.primary;
                    if (editorCallbacks != null) {
                        editorCallbacks.onItemClick(1);
                    }
                    this.popupWindow.dismiss();
                    return Unit.INSTANCE;
                }
            default:
                {
                    EditorCallbacks editorCallbacks = (EditorCallbacks) this.dispatcher.primary;
                    if (editorCallbacks != null) {
                        editorCallbacks.onItemClick(2);
                    }
                    this.popupWindow.dismiss();
                    return Unit.INSTANCE;
                }
        }
    }
}
