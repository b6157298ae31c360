/*
 * Supplies the playback cursor's width for kind 0, or its corner radius for any other kind, as a
 * Float pixel value read from the view's resources.
 */
package app.editor;

import com.fenriro.sdk.veui.ui.widget.CursorPlaybackView;
import com.circliva.circliva.R;

import kotlin.jvm.functions.Function0;

public final class CursorMetricProvider implements Function0 {
    public final int kind;
    public final CursorPlaybackView view;

    public CursorMetricProvider(CursorPlaybackView cursorPlaybackView, int kind) {
        this.kind = kind;
        this.view = cursorPlaybackView;
    }

    @Override
    public final Object invoke() {
        switch (this.kind) {
            case 0:
                // Multiplying by 1.0f turns the int pixel size into a float, e.g. 6 px becomes
                // 6.0f.
                return Float.valueOf(this.view.getResources().getDimensionPixelSize(R.dimen.cursor_playback_width) * 1.0f);
            default:
                return Float.valueOf(this.view.getResources().getDimensionPixelSize(R.dimen.cursor_playback_corner_radius) * 1.0f);
        }
    }
}
