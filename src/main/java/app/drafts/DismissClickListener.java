/*
 * Closes a popup window and then runs a follow-up callback when a view is clicked. The constructor
 * stores the popup, the callback and a kind number. invoke receives the clicked view, dismisses
 * the popup, calls the callback and returns Unit. Every kind branch takes the same steps, so kind
 * does not change the behaviour.
 */
package app.drafts;

import android.view.View;
import android.widget.PopupWindow;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function1;

public final class DismissClickListener implements Function1 {
    public final int kind;

    public final PopupWindow popupWindow;
    public final Function0 onDismiss;

    public DismissClickListener(PopupWindow popupWindow, Function0 onDismiss, int kind) {
        this.kind = kind;
        this.popupWindow = popupWindow;
        this.onDismiss = onDismiss;
    }

    @Override
    public final Object invoke(Object obj) {
        int kind = this.kind;
        View view = (View) obj;
        switch (kind) {
            case 0 -> {
                // A null view throws NullPointerException here, before the popup is dismissed.
                view.getClass();
                // The popup is dismissed first, so it is already closed when the callback runs.
                this.popupWindow.dismiss();
                this.onDismiss.invoke();
            }
            case 1 -> {
                view.getClass();
                this.popupWindow.dismiss();
                this.onDismiss.invoke();
            }
            case 2 -> {
                view.getClass();
                this.popupWindow.dismiss();
                this.onDismiss.invoke();
            }
            default -> {
                view.getClass();
                this.popupWindow.dismiss();
                this.onDismiss.invoke();
            }
        }
        return Unit.INSTANCE;
    }
}
