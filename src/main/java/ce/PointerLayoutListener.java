package ce;

import android.view.View;

import editor.timeline.TimelinePointersView;

/**
 * Sets a timeline item's x once its pointers are laid out (TimelinePointersView.setX before the first layout, when
 * the left pointer's width is not known yet): on the next layout it removes itself and places the view at the
 * requested x less the measured pointer width, through the view's accessors for this listener (pointerWidthOf,
 * setXWithoutOffset), as setX does once the view is laid out. The caller registers kind 1 only (the pointers view's x), the
 * one role there is.
 */
public final class PointerLayoutListener implements View.OnLayoutChangeListener {
    private final TimelinePointersView view;
    private final float x;

    public PointerLayoutListener(TimelinePointersView view, float x, int kind) {
        this.view = view;
        this.x = x;
    }

    @Override
    public void onLayoutChange(View v, int left, int top, int right, int bottom, int oldLeft, int oldTop, int oldRight, int oldBottom) {
        v.removeOnLayoutChangeListener(this);
        TimelinePointersView.setXWithoutOffset(this.view, this.x - TimelinePointersView.pointerWidthOf(this.view));
    }
}
