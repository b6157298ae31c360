/*
 * One-shot layout listener: each mode first unregisters itself so it acts on a single layout pass,
 * then mode 0 shows the view and any other mode fixes its size.
 */
package app.editor5;

import android.view.View;
import android.widget.FrameLayout;

public final class LayoutRevealListener implements View.OnLayoutChangeListener {
    public final int mode;

    public LayoutRevealListener(int mode) {
        this.mode = mode;
    }

    @Override
    public final void onLayoutChange(View view, int left, int top, int right, int bottom, int oldLeft, int oldTop, int oldRight, int oldBottom) {
        switch (this.mode) {
            case 0:
                view.removeOnLayoutChangeListener(this);
                view.setVisibility(View.VISIBLE);
                return;
            default:
                view.removeOnLayoutChangeListener(this);
                // Replaces the view's layout params with FrameLayout params equal to its
                // just-laid-out width and height, so later layouts keep that size.
                view.setLayoutParams(new FrameLayout.LayoutParams(view.getWidth(), view.getHeight()));
                return;
        }
    }
}
