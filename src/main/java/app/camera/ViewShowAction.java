/*
 * Makes its LinearLayout VISIBLE each time it runs and returns Unit, so it can be passed wherever
 * a Kotlin Function0 is expected.
 */
package app.camera;

import android.view.View;
import android.widget.LinearLayout;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;

/**
 * Both type values make the layout visible. The type only tells instances
 * apart.
 */
public final class ViewShowAction implements Function0 {
    public final int type;

    /**
     * The layout is held for as long as this action is referenced.
     */
    public final LinearLayout layout;

    public ViewShowAction(LinearLayout linearLayout, int type) {
        this.type = type;
        this.layout = linearLayout;
    }

    @Override
    public final Object invoke() {
        switch (this.type) {
            case 0:
                this.layout.setVisibility(View.VISIBLE);
                return Unit.INSTANCE;
            default:
                this.layout.setVisibility(View.VISIBLE);
                return Unit.INSTANCE;
        }
    }
}
