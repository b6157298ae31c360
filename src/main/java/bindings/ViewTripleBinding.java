package bindings;

import android.view.View;

import binding.LayoutBinding;

/**
 * Three views of a layout, kept as passed and typed as plain View: callers cast each to the view
 * that their layout holds there.
 */
public final class ViewTripleBinding implements LayoutBinding {
    public final View first;
    public final View second;
    public final View third;

    public ViewTripleBinding(View first, View second, View third) {
        this.first = first;
        this.second = second;
        this.third = third;
    }
}
