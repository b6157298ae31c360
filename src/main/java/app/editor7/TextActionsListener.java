package app.editor7;

import android.view.View;

import app.editor9.LowerThirdData;

import com.fenriro.sdk.veui.ui.editor.v2.EditorV2TextActionsView;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;

/**
 * One listener class serves several text-panel actions. The mode picks the action, and any mode
 * above 7 selects the SECOND slot.
 */
public final class TextActionsListener implements Function1 {
    public final int mode;
    public final EditorV2TextActionsView view;

    public TextActionsListener(EditorV2TextActionsView view, int mode) {
        this.mode = mode;
        this.view = view;
    }

    @Override
    public final Object invoke(Object obj) {
        int mode = this.mode;
        final EditorV2TextActionsView view = this.view;
        switch (mode) {
            case 0 -> {
                final View v = (View) obj;
                v.getClass();
                view.w();
                return Unit.INSTANCE;
            }
            case 1 -> {
                final View v = (View) obj;
                v.getClass();
                view.S = TextSlot.BACKGROUND;
                view.n();
                view.p();
                return Unit.INSTANCE;
            }
            case 2 -> {
                final View v = (View) obj;
                v.getClass();
                if (view.O) {
                    view.v();
                }
                if (view.N) {
                    view.w();
                }
                // The current slot is saved before switching to DECOR, so mode 6 can return to it
                // once the decor text arrives.
                view.T = view.S;
                view.S = TextSlot.DECOR;
                view.p();
                return Unit.INSTANCE;
            }
            case 3 -> {
                final View v = (View) obj;
                v.getClass();
                view.v();
                return Unit.INSTANCE;
            }
            case 4 -> {
                final View v = (View) obj;
                v.getClass();
                view.setCurrentTextAlignment(view.getCurrentTextAlignment().next());
                final EditorCallbacks callback = view.getActionCallback();
                if (callback != null) {
                    callback.applyRange(view.getCurrentTextAlignment());
                }
                view.p();
                return Unit.INSTANCE;
            }
            case 5 -> {
                final View v = (View) obj;
                v.getClass();
                // The callback receives M as read after setTextFillBackground has run.
                view.setTextFillBackground(!view.getTextFillBackground());
                final EditorCallbacks callback = view.getActionCallback();
                if (callback != null) {
                    callback.setPlaying(view.getTextFillBackground());
                }
                view.p();
                return Unit.INSTANCE;
            }
            case 6 -> {
                final String string = (String) obj;
                string.getClass();
                view.x(string, true);
                // The saved slot is used only when DECOR is still active. Otherwise o() handles
                // the text.
                final TextSlot previous = view.T;
                if (previous != null && view.S == TextSlot.DECOR) {
                    view.S = previous;
                    LowerThirdData data = view.U;
                    // The string goes into the FIRST or SECOND text of U, matching the saved slot.
                    // Other slots leave U unchanged.
                    data = switch (previous) {
                        case FIRST -> (data != null) ? LowerThirdData.copy(data, string, 0, 0, null, 0, 0, null, 254) : null;
                        case SECOND -> (data != null) ? LowerThirdData.copy(data, null, 0, 0, string, 0, 0, null, 247) : null;
                        default -> data;
                    };
                    view.U = data;
                    view.p();
                    // Cleared so a later string is not routed back into the same slot.
                    view.T = null;
                } else {
                    view.o();
                }
                return Unit.INSTANCE;
            }
            case 7 -> {
                final View v = (View) obj;
                v.getClass();
                view.S = TextSlot.FIRST;
                view.t();
                view.q();
                view.p();
                view.r();
                view.s();
                return Unit.INSTANCE;
            }
        }
        final View v = (View) obj;
        v.getClass();
        view.S = TextSlot.SECOND;
        view.t();
        view.q();
        view.p();
        view.q();
        view.r();
        view.s();
        return Unit.INSTANCE;
    }
}
