package ui.media;

import app.tasks.x0_2;

import android.content.Context;
import android.graphics.PointF;
import android.view.View;

/**
 * This scroller never moves: both distance methods return 0 and f returns null for every position.
 */
public final class CarouselSnapScroller extends x0_2 {

    public CarouselSnapScroller(Context context) {
        super(context);
    }

    @Override
    public final int b(int i, View view) {
        return 0;
    }

    @Override
    public final int c(int i, View view) {
        return 0;
    }

    @Override
    public final PointF f(int i) {
        return null;
    }
}
