/*
 * Click handler for the two text slots of a lower-third view. Kind 0 selects TextSlot.FIRST and
 * any other kind selects TextSlot.SECOND in the editor's text actions view, then typeface, colour
 * and views are refreshed. It reaches the editor by casting the owner's action callback to
 * EditorEffectCallback, and does nothing when no callback is set.
 */
package app.editor;

import android.view.View;

import app.editor7.EditorEffectCallback;
import app.editor7.EditorFragment;
import app.editor7.TextSlot;

import com.fenriro.sdk.veui.ui.editor.v2.EditorV2TextActionsView;
import com.fenriro.sdk.veui.ui.widget.LowerThirdView;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;

public final class LowerThirdClickHandler implements Function1 {
    public final int kind;
    public final LowerThirdView owner;

    public LowerThirdClickHandler(LowerThirdView lowerThirdView, int kind) {
        this.kind = kind;
        this.owner = lowerThirdView;
    }

    @Override
    public final Object invoke(Object obj) {
        switch (this.kind) {
            case 0:
                View view = (View) obj;
                // getClass() rejects a null clicked view with NullPointerException; the view is
                // otherwise unused.
                view.getClass();
                LowerThirdListener lowerThirdListener = this.owner.getActionCallback();
                if (lowerThirdListener != null) {
                    // A LowerThirdListener that is not an EditorEffectCallback makes this cast
                    // throw ClassCastException.
                    EditorFragment fragment = ((EditorEffectCallback) lowerThirdListener).editor;
                    EditorV2TextActionsView textActionsView = fragment.getBinding().textActionsView;
                    // The slot is assigned before notifyTypefaceChanged(), notifyColorChanged() and refreshViews() run. Keep that order.
                    textActionsView.activeSlot = TextSlot.FIRST;
                    textActionsView.notifyTypefaceChanged();
                    textActionsView.notifyColorChanged();
                    textActionsView.refreshViews();
                }
                // Unit is returned whether or not a callback was present.
                return Unit.INSTANCE;
            default:
                View view2 = (View) obj;
                view2.getClass();
                LowerThirdListener lowerThirdListener2 = this.owner.getActionCallback();
                if (lowerThirdListener2 != null) {
                    EditorFragment fragment2 = ((EditorEffectCallback) lowerThirdListener2).editor;
                    EditorV2TextActionsView textActionsView2 = fragment2.getBinding().textActionsView;
                    // Mirrors kind 0 for the second slot, again assigning the slot before the
                    // notify and refresh calls.
                    textActionsView2.activeSlot = TextSlot.SECOND;
                    textActionsView2.notifyTypefaceChanged();
                    textActionsView2.notifyColorChanged();
                    textActionsView2.refreshViews();
                }
                return Unit.INSTANCE;
        }
    }
}
