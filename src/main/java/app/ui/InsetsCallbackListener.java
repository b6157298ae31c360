/*
 * One-shot insets listener: hands the first insets to callback, then removes itself from view,
 * passing the insets on unconsumed.
 */
package app.ui;

import android.view.View;
import android.view.WindowInsets;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;

public final class InsetsCallbackListener implements View.OnApplyWindowInsetsListener {
    public final Function1<? super WindowInsets, Unit> callback;
    public final View view;

    public InsetsCallbackListener(View view, Function1<? super WindowInsets, Unit> callback) {
        this.callback = callback;
        this.view = view;
    }

    @Override // android.view.View.OnApplyWindowInsetsListener
    public WindowInsets onApplyWindowInsets(View v, WindowInsets insets) {
        this.callback.invoke(insets);
        // Clearing the listener keeps later inset passes from calling callback again.
        this.view.setOnApplyWindowInsetsListener(null);
        return insets;
    }
}
