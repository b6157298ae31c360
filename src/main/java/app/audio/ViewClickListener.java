/*
 * Turns a no-argument callback into a view click handler. invoke casts its argument to View,
 * throws on null through getClass, runs the callback and returns Unit. All three index branches
 * behave identically, so the index only tells instances apart.
 */
package app.audio;

import android.view.View;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function1;

public final class ViewClickListener implements Function1 {
    public final Function0 callback;
    public final int index;

    public ViewClickListener(int index, Function0 callback) {
        this.index = index;
        this.callback = callback;
    }

    @Override
    public final Object invoke(Object view) {
        Unit unit;
        View view2 = (View) view;
        switch(this.index) {
            case 0:
                view2.getClass();
                this.callback.invoke();
                unit = Unit.INSTANCE;
                break;
            case 1:
                view2.getClass();
                this.callback.invoke();
                unit = Unit.INSTANCE;
                break;
            default:
                view2.getClass();
                this.callback.invoke();
                unit = Unit.INSTANCE;
                break;
        }
        return unit;
    }
}
