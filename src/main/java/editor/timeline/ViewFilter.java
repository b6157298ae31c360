/*
 * Tests views against an anchor view in the way variant chooses, returning a boxed Boolean for use
 * as a Kotlin predicate.
 */
package editor.timeline;

import android.view.View;

import kotlin.jvm.functions.Function1;

public final class ViewFilter implements Function1 {
    public final View anchor;
    public final int variant;

    /**
     * Variants 0 and 6 keep views at or left of the anchor's x, and 1 and 7 views at or right of
     * it. Variants 2, 4 and 8 keep every view except the anchor itself, compared by identity.
     * Variants 3, 5 and any other value keep views whose y equals the anchor's exactly, so views a
     * fraction of a pixel apart do not match. The anchor passes its own x and y tests.
     */
    @Override
    public final Object invoke(Object other) {
        int i = this.variant;
        View view = this.anchor;
        View view2 = (View) other;
        switch (i) {
            case 0:
                view2.getClass();
                if (view2.getX() <= view.getX()) {
                    return true;
                }
                return false;

            case 1:
                view2.getClass();
                if (view2.getX() >= view.getX()) {
                    return true;
                }
                return false;

            case 2:
                view2.getClass();
                if (view2 != view) {
                    return true;
                }
                return false;

            case 3:
                view2.getClass();
                if (view2.getY() != view.getY()) {
                    return false;
                }
                return true;

            case 4:
                view2.getClass();
                if (view2 != view) {
                    return true;
                }
                return false;

            case 5:
                view2.getClass();
                if (view2.getY() != view.getY()) {
                    return false;
                }
                return true;

            case 6:
                view2.getClass();
                if (view2.getX() <= view.getX()) {
                    return true;
                }
                return false;

            case 7:
                view2.getClass();
                if (view2.getX() >= view.getX()) {
                    return true;
                }
                return false;

            case 8:
                view2.getClass();
                if (view2 != view) {
                    return true;
                }
                return false;

            default:
                view2.getClass();
                if (view2.getY() != view.getY()) {
                    return false;
                }
                return true;
        }
    }

    public ViewFilter(View view, int variant) {
        this.variant = variant;
        this.anchor = view;
    }

}
