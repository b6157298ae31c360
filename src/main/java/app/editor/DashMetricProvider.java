/*
 * Supplies a DrawView's dash length, dash gap, dot length or dot gap as a Float pixel value, for
 * kind 0, 1, 2 or any other value respectively.
 */
package app.editor;

import com.fenriro.sdk.veui.ui.widget.DrawView;
import com.circliva.circliva.R;

import kotlin.jvm.functions.Function0;

public final class DashMetricProvider implements Function0 {
    public final int kind;
    public final DrawView view;

    public DashMetricProvider(DrawView drawView, int kind) {
        this.kind = kind;
        this.view = drawView;
    }

    @Override
    public final Object invoke() {
        // Each call reads resources again, so results follow the view's current configuration;
        // nothing is cached.
        switch (this.kind) {
            case 0:
                return Float.valueOf(this.view.getResources().getDimensionPixelSize(R.dimen.line_dash_length) * 1.0f);
            case 1:
                return Float.valueOf(this.view.getResources().getDimensionPixelSize(R.dimen.line_dash_gap) * 1.0f);
            case 2:
                return Float.valueOf(this.view.getResources().getDimensionPixelSize(R.dimen.line_dot_length) * 1.0f);
            default:
                return Float.valueOf(this.view.getResources().getDimensionPixelSize(R.dimen.line_dot_gap) * 1.0f);
        }
    }
}
