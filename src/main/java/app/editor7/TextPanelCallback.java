/*
 * Function0 that forwards to the text view's action callback. Mode 0 calls onStart and returns
 * Boolean.TRUE, and any other mode calls onDone and returns Unit. A null callback is skipped, but
 * mode 0 still returns TRUE.
 */
package app.editor7;

import com.fenriro.sdk.veui.ui.editor.v2.EditorV2TextActionsView;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;

public final class TextPanelCallback implements Function0 {
    public final int mode;
    public final EditorV2TextActionsView view;

    public TextPanelCallback(EditorV2TextActionsView view, int mode) {
        this.mode = mode;
        this.view = view;
    }

    @Override
    public final Object invoke() {
        switch (mode) {
            case 0 -> {
                final EditorCallbacks callback = view.getActionCallback();
                if (callback != null) {
                    callback.onStart();
                }
                return Boolean.TRUE;
            }
        }
        final EditorCallbacks callback = view.getActionCallback();
        if (callback != null) {
            callback.onDone();
        }
        return Unit.INSTANCE;
    }
}
