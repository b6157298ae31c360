/*
 * Click and text-change handler for the text actions view, with behavior chosen by mode. Modes 0
 * to 5 toggle the typeface, pick the background slot, enter the decor slot, toggle color, cycle
 * alignment and flip the fill background. Mode 6 receives entered text. Mode 7 and any other mode
 * select the first or second text slot and re-apply color and typeface. Entering decor stores the
 * previously active slot in slotBeforeDecor, and mode 6 later restores that slot and writes the
 * text into the matching LowerThirdData field.
 */
package app.editor7;

import android.view.View;

import app.editor9.LowerThirdData;

import com.fenriro.sdk.veui.ui.editor.v2.EditorV2TextActionsView;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;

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
                // getClass() throws NullPointerException for a null view. Each view-based mode
                // starts with this check.
                v.getClass();
                view.toggleTypeface();
                return Unit.INSTANCE;
            }
            case 1 -> {
                final View v = (View) obj;
                v.getClass();
                view.activeSlot = TextSlot.BACKGROUND;
                // Only the switch to BACKGROUND calls reset(); the other slot changes in this
                // class do not.
                view.reset();
                view.refreshViews();
                return Unit.INSTANCE;
            }
            case 2 -> {
                final View v = (View) obj;
                v.getClass();
                // Each toggle runs only when its flag is set, so this click never opens a color or
                // typeface picker that is currently unselected.
                if (view.colorSelected) {
                    view.toggleColor();
                }
                if (view.typefaceSelected) {
                    view.toggleTypeface();
                }
                // The slot active before DECOR is saved so that mode 6 can return to it.
                view.slotBeforeDecor = view.activeSlot;
                view.activeSlot = TextSlot.DECOR;
                view.refreshViews();
                return Unit.INSTANCE;
            }
            case 3 -> {
                final View v = (View) obj;
                v.getClass();
                view.toggleColor();
                return Unit.INSTANCE;
            }
            case 4 -> {
                final View v = (View) obj;
                v.getClass();
                // The callback receives the alignment as read after the setter. A missing callback
                // only skips the notification.
                view.setCurrentTextAlignment(view.getCurrentTextAlignment().next());
                final EditorCallbacks callback = view.getActionCallback();
                if (callback != null) {
                    callback.applyRange(view.getCurrentTextAlignment());
                }
                view.refreshViews();
                return Unit.INSTANCE;
            }
            case 5 -> {
                final View v = (View) obj;
                v.getClass();
                // The callback receives textFillBackground as read after setTextFillBackground has run.
                view.setTextFillBackground(!view.getTextFillBackground());
                final EditorCallbacks callback = view.getActionCallback();
                if (callback != null) {
                    callback.setPlaying(view.getTextFillBackground());
                }
                view.refreshViews();
                return Unit.INSTANCE;
            }
            case 6 -> {
                final String string = (String) obj;
                // Throws NullPointerException for a null string before onTextChanged runs.
                string.getClass();
                view.onTextChanged(string, true);
                // The saved slot is used only when DECOR is still active. Otherwise updateSymbolCounter() handles
                // the text.
                final TextSlot previous = view.slotBeforeDecor;
                if (previous != null && view.activeSlot == TextSlot.DECOR) {
                    view.activeSlot = previous;
                    // A null lowerThird stays null for FIRST and SECOND as well.
                    LowerThirdData data = view.lowerThird;
                    // The string goes into the FIRST or SECOND text of lowerThird, matching the saved slot.
                    // Other slots leave lowerThird unchanged.
                    data = switch (previous) {
                        case FIRST -> (data != null) ? LowerThirdData.copy(data, string, 0, 0, null, 0, 0, null, 254) : null;
                        case SECOND -> (data != null) ? LowerThirdData.copy(data, null, 0, 0, string, 0, 0, null, 247) : null;
                        default -> data;
                    };
                    view.lowerThird = data;
                    view.refreshViews();
                    // With the saved slot cleared, later text changes go to updateSymbolCounter
                    // until DECOR is entered again.
                    view.slotBeforeDecor = null;
                } else {
                    view.updateSymbolCounter();
                }
                return Unit.INSTANCE;
            }
            case 7 -> {
                final View v = (View) obj;
                v.getClass();
                // Typeface and color listeners are notified before refreshViews, and color and
                // typeface are applied after it.
                view.activeSlot = TextSlot.FIRST;
                view.notifyTypefaceChanged();
                view.notifyColorChanged();
                view.refreshViews();
                view.applyColor();
                view.applyTypeface();
                return Unit.INSTANCE;
            }
        }
        // Every mode outside 0 to 7 selects SECOND. Unlike the FIRST path, it calls
        // notifyColorChanged again after refreshViews.
        final View v = (View) obj;
        v.getClass();
        view.activeSlot = TextSlot.SECOND;
        view.notifyTypefaceChanged();
        view.notifyColorChanged();
        view.refreshViews();
        view.notifyColorChanged();
        view.applyColor();
        view.applyTypeface();
        return Unit.INSTANCE;
    }
}
