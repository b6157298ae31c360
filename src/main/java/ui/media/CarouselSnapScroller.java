/*
 * Smooth scroller that supplies no direction toward a target position and requests no extra
 * distance on either axis once the target view is found.
 */
package ui.media;

import androidx.recyclerview.widget.LinearSmoothScroller;

import android.content.Context;
import android.graphics.PointF;
import android.view.View;

public final class CarouselSnapScroller extends LinearSmoothScroller {

    public CarouselSnapScroller(Context context) {
        super(context);
    }

    @Override
    public final int calculateDxToMakeVisible(View view, int snapPreference) {
        return 0;
    }

    @Override
    public final int calculateDyToMakeVisible(View view, int snapPreference) {
        return 0;
    }

    @Override
    public final PointF computeScrollVectorForPosition(int targetPosition) {
        // A null vector leaves LinearSmoothScroller with no direction to scroll along, for every
        // target position.
        return null;
    }
}
